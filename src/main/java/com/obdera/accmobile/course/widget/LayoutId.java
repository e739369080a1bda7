/*
 * Class annotation naming the layout that ViewInjector inflates; runtime retention lets reflection
 * read it.
 */
package com.obdera.accmobile.course.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface LayoutId {
    int layoutId();
}

/*
 * Marks a field to receive the view with the given id; runtime retention lets initViews find it by
 * reflection.
 */
package com.obdera.accmobile.home.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The id of the view an {@link InjectableLayout} puts into this field. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}

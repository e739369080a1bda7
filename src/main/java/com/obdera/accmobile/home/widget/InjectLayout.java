/*
 * An annotation giving the layout resource that an InjectableLayout subclass inflates; runtime
 * retention lets initViews read it by reflection.
 */
package com.obdera.accmobile.home.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The layout an {@link InjectableLayout} inflates. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayout {
    int value();
}

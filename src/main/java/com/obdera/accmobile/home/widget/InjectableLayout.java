/*
 * Ties an activity to a layout class. setActivity must be called first, because initViews inflates
 * with that activity and installs the result as its content before it fills the annotated fields.
 */
package com.obdera.accmobile.home.widget;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A page layout for an activity: initViews inflates the layout named by {@link InjectLayout},
 * makes it the activity's content and fills the fields marked {@link InjectView}.
 */
public abstract class InjectableLayout {

    protected Activity activity;
    protected View rootView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** True when the layout brings its own title bar. */
    protected boolean isTitleBarEnabled() {
        return false;
    }

    public void initViews() {
        InjectLayout layout = getClass().getAnnotation(InjectLayout.class);
        if (layout == null) {
            throw new IllegalStateException(getClass().getName() + " names no layout");
        }
        rootView = View.inflate(activity, layout.value(), null);
        activity.setContentView(rootView);
        // Walks from the concrete class up to, but not including, this base class, so annotated
        // fields declared in intermediate subclasses are filled too.
        for (Class<?> type = getClass(); type != InjectableLayout.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        // An id not found in the layout leaves the field null. A field whose type
                        // doesn't fit the view makes Field.set throw IllegalArgumentException,
                        // which is not caught here.
                        field.set(this, rootView.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

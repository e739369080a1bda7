/*
 * Reflection-based base for classes that build their own view. createView reads the LayoutId on
 * the runtime class and inflates that layout. It then fills every ViewId-annotated field with the
 * matching child view. Subclasses decide through isSetContentView whether the result also becomes
 * an Activity's content.
 */
package com.obdera.accmobile.course.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 对所有类型view的注入
 */
public abstract class ViewInjector {

    /**
     * 创建view的方式，返回True的情况下会调用Activity的setContentView方法
     */
    protected abstract boolean isSetContentView();

    /**
     * View注入的Finder
     */
    public enum FinderType {

        VIEW() {
            @Override
            public View find(Object container, int id) {
                return ((View) container).findViewById(id);
            }
        },

        ACTIVITY() {
            @Override
            public android.view.View find(Object container, int id) {
                return ((Activity) container).findViewById(id);
            }
        };

        public abstract View find(Object container, int id);
    }

    protected Context context;
    private View contentView;

    /**
     * 创建内容view
     */
    private void inflateContentView(Context context) {
        // getClass() is the concrete subclass, and only annotations declared directly on it are
        // read, so the LayoutId must sit on that class.
        Annotation[] annotations = getClass().getDeclaredAnnotations();
        if (annotations == null || annotations.length <= 0) {
            return;
        }
        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == LayoutId.class) {
                // Inflated without a parent, so the view is not attached anywhere until the caller
                // adds it.
                contentView = View.inflate(context, ((LayoutId) annotation).layoutId(), null);
                return;
            }
        }
    }

    /**
     * 创建View，完成View的注入，初始化
     */
    public View createView(Context context) {
        this.context = context;
        inflateContentView(context);//生成contentView
        // If no layout has been inflated, null is returned and no fields are injected.
        if (contentView == null) return null;
        injectViews(contentView);
        if (isSetContentView()) {
            // This cast holds only when the context is an Activity; any other context throws
            // ClassCastException here.
            Activity activity = (Activity) context;
            activity.setContentView(contentView);
        }
        return contentView;
    }

    /**
     * 通过传入的view进行注入
     */
    public void injectViews(View view) {
        // 注入当前的View
        injectFields(this, view, FinderType.VIEW);
    }

    public void injectFields(Object container, Object source,
                             FinderType finderType) {
        if (container == null) return;
        // 注入所有Fields
        Field[] fields = container.getClass().getDeclaredFields();
        // 无字段忽略
        if (fields == null || fields.length <= 0) return;

        for (Field field : fields) {
            if (field.isAnnotationPresent(ViewId.class)) {
                ViewId annotation = field.getAnnotation(ViewId.class);
                try {
                    field.setAccessible(true);
                    // An id that is not found leaves the field null. A view whose type cannot be
                    // assigned to the field raises IllegalArgumentException, which is rethrown
                    // with the id.
                    field.set(container,
                            finderType.find(source, annotation.viewId()));
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(
                            "IllegalArgumentException, View for id="
                                    + annotation.viewId(), e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(
                            "IllegalAccessException, View for id="
                                    + annotation.viewId(), e);
                }
            }
        }
    }
}

// Stand-in for QSkinLoader's per-view attribute builder (obfuscated name m: m.a(view).b(attr, res).b(applyChild)).
package org.qcode.qskinloader;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class m {
    private final View view;
    private final Map<String, Integer> attrs = new LinkedHashMap<String, Integer>();

    private m(View view) {
        this.view = view;
    }

    /** The builder of a view's skin attributes. */
    public static m a(View view) {
        Object tag = view.getTag(SkinManager.R_TAG);
        if (tag instanceof m) {
            return (m) tag;
        }
        m builder = new m(view);
        view.setTag(SkinManager.R_TAG, builder);
        return builder;
    }

    /** Registers a skin attribute ("background", "textColor", "alpha") with its resource. */
    public m b(String attrName, int resId) {
        attrs.put(attrName, resId);
        return this;
    }

    /** Applies the registered attributes now (to the children too when applyChild). */
    public void b(boolean applyChild) {
        SkinManager.getInstance().applySkin(view, applyChild);
    }

    void apply() {
        for (Map.Entry<String, Integer> e : attrs.entrySet()) {
            int res = e.getValue();
            String type = view.getResources().getResourceTypeName(res);
            if ("background".equals(e.getKey())) {
                if ("color".equals(type)) {
                    view.setBackgroundColor(view.getResources().getColor(res, null));
                } else {
                    view.setBackgroundResource(res);
                }
            } else if ("textColor".equals(e.getKey()) && view instanceof TextView) {
                ((TextView) view).setTextColor(view.getResources().getColorStateList(res, null));
            } else if ("alpha".equals(e.getKey())) {
                TypedValue value = new TypedValue();
                view.getResources().getValue(res, value, true);
                view.setAlpha(value.type == TypedValue.TYPE_FLOAT ? value.getFloat() : 1f);
            }
        }
    }
}

// Stand-in for QSkinLoader (org.qcode.qskinloader): the skin manager. Views register attributes (background, textColor, alpha) with resource ids;
// applying a skin resolves each id to the resource of the same name with the skin suffix, when the app has one.
package org.qcode.qskinloader;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinManager {

    private static final SkinManager instance = new SkinManager();

    final Map<View, Map<String, Integer>> attrs = new WeakHashMap<>();
    private Context context;
    private String suffix = "";

    public static SkinManager getInstance() {
        return instance;
    }

    /** init */
    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    public void applySkin(View view, boolean deep) {
        if (view == null) {
            return;
        }
        Map<String, Integer> viewAttrs = attrs.get(view);
        if (viewAttrs != null) {
            for (Map.Entry<String, Integer> e : viewAttrs.entrySet()) {
                apply(view, e.getKey(), e.getValue());
            }
        }
        if (deep && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }

    public void a(View view, boolean deep) {
        applySkin(view, deep);
    }

    /** Switches to the skin named by a resource suffix ("_night", "day" ...). */
    public void a(String skin, Object loader, b_2 callback) {
        callback.a(skin);
        suffix = skin.startsWith("_") ? skin : "_" + skin;
        applyAll();
        callback.b(skin);
    }

    /** Restores the default skin. */
    public void a(String skin, b_2 callback) {
        callback.a(skin);
        suffix = "";
        applyAll();
        callback.b(skin);
    }

    /** Skin packages (apk files) cannot be loaded here: reports failure. */
    public void b(String apkPath, b_2 callback) {
        callback.a(apkPath);
        callback.c(apkPath);
    }

    void register(View view, String attr, int resId) {
        Map<String, Integer> viewAttrs = attrs.get(view);
        if (viewAttrs == null) {
            viewAttrs = new HashMap<>();
            attrs.put(view, viewAttrs);
        }
        viewAttrs.put(attr, resId);
    }

    private void applyAll() {
        for (View view : attrs.keySet().toArray(new View[0])) {
            applySkin(view, false);
        }
    }

    private void apply(View view, String attr, int resId) {
        Resources res = view.getResources();
        int id = resolve(res, resId);
        if ("background".equals(attr)) {
            view.setBackgroundResource(id);
        } else if ("textColor".equals(attr) && view instanceof TextView) {
            ((TextView) view).setTextColor(res.getColorStateList(id));
        } else if ("alpha".equals(attr)) {
            TypedValue value = new TypedValue();
            res.getValue(id, value, true);
            view.setAlpha(value.type == TypedValue.TYPE_FLOAT ? value.getFloat() : res.getDimension(id));
        }
    }

    private int resolve(Resources res, int resId) {
        if (suffix.isEmpty()) {
            return resId;
        }
        int skinned = res.getIdentifier(res.getResourceEntryName(resId) + suffix,
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return skinned != 0 ? skinned : resId;
    }
}

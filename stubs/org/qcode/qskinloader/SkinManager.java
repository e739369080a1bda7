// Stand-in for QSkinLoader's org.qcode.qskinloader.SkinManager: the entry points (manager, view attributes, windows, activity helper) and the
// skin manager itself. Views register attributes (background, textColor, alpha) with resource ids;
// applying a skin resolves each id to the resource of the same name with the skin suffix, when the app has one.
package org.qcode.qskinloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

    public static ISkinViewHelper with(View view) {
        return new ViewHelper(view);
    }

    public static IWindowViewManager getWindowViewManager() {
        return WindowViews.instance;
    }

    public static IActivitySkinEventHandler newActivitySkinEventHandler() {
        return new ActivityHandler();
    }

    public void init(Context context) {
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

    /** Switches to the skin named by a resource suffix ("_night", "day" ...). */
    public void loadSkin(String skin, IResourceLoader loader, ILoadSkinListener callback) {
        callback.onLoadStart(skin);
        // The loader argument is ignored, and only the resource-name suffix changes. The library
        // loads the skin's resources through the given loader.
        suffix = skin.startsWith("_") ? skin : "_" + skin;
        applyAll();
        callback.onLoadSuccess(skin);
    }

    /** Restores the default skin. */
    public void restoreDefault(String skin, ILoadSkinListener callback) {
        callback.onLoadStart(skin);
        suffix = "";
        applyAll();
        callback.onLoadSuccess(skin);
    }

    /** Skin packages (apk files) cannot be loaded here: reports failure. */
    public void loadAPKSkin(String apkPath, ILoadSkinListener callback) {
        callback.onLoadStart(apkPath);
        callback.onLoadFail(apkPath);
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

    /** The attributes of one view. */
    private static class ViewHelper implements ISkinViewHelper {
        private final View view;

        ViewHelper(View view) {
            this.view = view;
        }

        @Override
        public ISkinViewHelper addViewAttrs(String attr, int resId) {
            getInstance().register(view, attr, resId);
            return this;
        }

        @Override
        public ISkinViewHelper setViewAttrs(String attr, int resId) {
            // Earlier attributes of the view are kept, as with addViewAttrs. The library's
            // setViewAttrs replaces the view's attribute set.
            return addViewAttrs(attr, resId);
        }

        @Override
        public void applySkin(boolean applyChild) {
            getInstance().applySkin(view, applyChild);
        }
    }

    /** Views of windows (popups, dialogs) outside an activity's view tree. */
    private static class WindowViews implements IWindowViewManager {
        static final WindowViews instance = new WindowViews();

        private final List<View> views = new ArrayList<>();

        @Override
        public IWindowViewManager addWindowView(View view) {
            if (view != null && !views.contains(view)) {
                views.add(view);
            }
            return this;
        }

        @Override
        public IWindowViewManager removeWindowView(View view) {
            views.remove(view);
            getInstance().attrs.remove(view);
            return this;
        }

        @Override
        public void applySkinForViews(boolean applyChild) {
            for (View view : views.toArray(new View[0])) {
                getInstance().applySkin(view, applyChild);
            }
        }
    }

    /** Options, then the activity's lifecycle; on the first resume a skin-following activity is told of the skin. */
    private static class ActivityHandler implements IActivitySkinEventHandler {
        private boolean switchSkinImmediately;
        private boolean supportSkinChange;
        private int windowBackgroundResource;
        private ISkinActivity skinActivity;

        @Override
        public IActivitySkinEventHandler setSwitchSkinImmediately(boolean isImmediate) {
            this.switchSkinImmediately = isImmediate;
            return this;
        }

        @Override
        public IActivitySkinEventHandler setSupportSkinChange(boolean supportChange) {
            this.supportSkinChange = supportChange;
            return this;
        }

        @Override
        public IActivitySkinEventHandler setWindowBackgroundResource(int resId) {
            // Stored but never applied in this stub. The library uses it as the window background.
            this.windowBackgroundResource = resId;
            return this;
        }

        @Override
        public IActivitySkinEventHandler setNeedDelegateViewCreate(boolean needDelegateViewCreate) {
            // Ignored here. In the library, this option makes the handler take over view creation
            // so that skin attributes are read from layouts.
            return this;
        }

        @Override
        public void onCreate(Activity activity) {
            this.skinActivity = activity instanceof ISkinActivity ? (ISkinActivity) activity : null;
        }

        @Override
        public void onViewCreated() {
            // Runs only on the first resume. Later skin loads never call handleSkinChange in this
            // stub, whereas the library notifies the activity of each change.
            if (supportSkinChange && skinActivity != null) {
                skinActivity.handleSkinChange();
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
            skinActivity = null;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }
    }
}

/*
 * Defers a subclass's data loading until the fragment's view is inflated and the fragment is
 * marked visible to the user, and runs that load at most once per instance. onCreateView and
 * setUserVisibleHint each set their own flag and then call tryLoadData, so whichever of the two
 * events arrives last triggers lazyLoad.
 */
package com.obdera.accmobile.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends Fragment {

    private boolean isVisibleToUser = false;
    private boolean isViewCreated = false;
    private View rootView;
    private SparseArray<View> viewCache;
    private boolean needLoad = true;

    private void tryLoadData() {
        // needLoad is cleared after the first load, so later visibility changes never reload.
        if (needLoad && isVisibleToUser && isViewCreated) {
            lazyLoad();
            needLoad = false;
        }
    }

    protected abstract void lazyLoad();

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Returns null before onCreateView has run. Otherwise each id is searched once and then served
     * from the cache. An id that finds no view caches null and is searched again on the next call.
     */
    protected <E extends View> E findView(int id) {
        if (rootView != null) {
            View view = viewCache.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
            }
            return (E) view;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        viewCache = new SparseArray<>();
        // initView runs before isViewCreated is set, so lazyLoad cannot run before the subclass
        // has bound its views.
        initView();
        isViewCreated = true;
        tryLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}

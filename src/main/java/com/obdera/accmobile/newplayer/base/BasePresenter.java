/*
 * Holds its screen as view and context from attach to detach. attach sets both and then calls
 * onInit to build the model. detach clears view and context but keeps the model.
 */
package com.obdera.accmobile.newplayer.base;

import android.content.Context;

/**
 * Presenter of a player screen: the screen attaches itself as view and context, onInit creates the
 * model.
 */
public abstract class BasePresenter<V extends BaseView, M> {

    protected V view;
    protected M model;
    protected Context context;

    public abstract void onInit();

    public void attach(Context context, V view) {
        this.context = context;
        this.view = view;
        onInit();
    }

    public void detach() {
        view = null;
        context = null;
    }
}

/*
 * Shared frame of the player screens. onCreate runs a fixed order: layout, optional transparent
 * status bar, view binding, event bus registration, then presenter creation and attach. After that
 * come the three init hooks, and only then ON_CREATE for lifecycle observers. The later callbacks
 * forward their matching events, and onDestroy undoes the registration, the presenter and the
 * bindings.
 */
package com.obdera.accmobile.newplayer.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;

import org.simple.eventbus.EventBus;

/**
 * Base of the player screens: sets the layout, binds the views, attaches the presenter, then reads
 * the intent, sets up the views and loads the data; lifecycle events go to the registered observers.
 * The screen is on the event bus from create to destroy (its subscriber methods get the events).
 */
public abstract class AbstractBasePlayerActivity extends FragmentActivity implements BaseView {

    protected BasePresenter presenter;
    protected LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private boolean transparentStatusBar;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (transparentStatusBar) {
            ImmersionBar.with(this).transparentStatusBar().init();
        }
        // Binding comes after setContentView, because ButterKnife looks the views up in the layout
        // just set.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        presenter = createPresenter();
        // attach runs the presenter's onInit, so its model exists before initIntentData, initView
        // and initData run.
        if (presenter != null) {
            presenter.attach(this, this);
        }
        initIntentData();
        initView();
        initData();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Pause and stop are reported before the superclass call, while create, start and resume
        // are reported after it.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Unregistered before the presenter detaches, so no event arrives once the presenter's
        // view and context are cleared.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detach();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /** 在 onCreate 之前调用：true 时内容铺到透明状态栏下 */
    protected void setStatusBar(boolean transparent) {
        this.transparentStatusBar = transparent;
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    public void initIntentData() {
    }

    public void initView() {
    }

    protected abstract void initData();

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

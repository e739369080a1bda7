// Stand-in for android.support.v4.app.Fragment (Android support library v4): a facade over a framework android.app.Fragment host.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class Fragment {

    /** The framework fragment that the framework FragmentManager runs; it hands each callback to its owner. */
    public static class Host extends android.app.DialogFragment {
        Fragment owner;

        public Host() {
        }

        Host(Fragment owner) {
            this.owner = owner;
        }

        @Override public void onAttach(Context context) { super.onAttach(context); if (owner != null) owner.onAttach(context); }
        @Override public void onAttach(Activity activity) { super.onAttach(activity); if (owner != null) owner.onAttach(activity); }
        @Override public void onCreate(Bundle state) {
            if (owner == null && state != null && state.getString(OWNER_KEY) != null) {
                // Rebuilt by the framework from saved state: the owner is made again, like the support library does.
                try {
                    // The owner is rebuilt through its no-argument constructor; a failure throws
                    // IllegalStateException, where the support class throws
                    // Fragment.InstantiationException.
                    owner = (Fragment) Class.forName(state.getString(OWNER_KEY)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Unable to instantiate fragment " + state.getString(OWNER_KEY), e);
                }
                owner.host = this;
                owner.onAttach(getContext());
            }
            super.onCreate(state);
            if (!(owner instanceof DialogFragment)) setShowsDialog(false);
            if (owner != null) owner.onCreate(state);
        }
        @Override public Dialog onCreateDialog(Bundle state) {
            return owner instanceof DialogFragment ? ((DialogFragment) owner).onCreateDialog(state) : super.onCreateDialog(state);
        }
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return owner == null ? null : owner.onCreateView(inflater, container, state);
        }
        @Override public void onViewCreated(View view, Bundle state) { super.onViewCreated(view, state); if (owner != null) owner.onViewCreated(view, state); }
        @Override public void onActivityCreated(Bundle state) { super.onActivityCreated(state); if (owner != null) owner.onActivityCreated(state); }
        @Override public void onStart() { super.onStart(); if (owner != null) owner.onStart(); }
        @Override public void onResume() { super.onResume(); if (owner != null) owner.onResume(); }
        @Override public void onPause() { super.onPause(); if (owner != null) owner.onPause(); }
        @Override public void onStop() { super.onStop(); if (owner != null) owner.onStop(); }
        @Override public void onDestroyView() { super.onDestroyView(); if (owner != null) owner.onDestroyView(); }
        @Override public void onDestroy() { super.onDestroy(); if (owner != null) owner.onDestroy(); }
        @Override public void onDetach() { super.onDetach(); if (owner != null) owner.onDetach(); }
        @Override public void onHiddenChanged(boolean hidden) { if (owner != null) owner.onHiddenChanged(hidden); }
        @Override public void onSaveInstanceState(Bundle out) {
            super.onSaveInstanceState(out);
            if (owner != null) {
                out.putString(OWNER_KEY, owner.getClass().getName());
                owner.onSaveInstanceState(out);
            }
        }
        @Override public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); if (owner != null) owner.onConfigurationChanged(c); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { if (owner != null) owner.onActivityResult(requestCode, resultCode, data); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            if (owner != null) owner.onRequestPermissionsResult(requestCode, permissions, results);
        }
        @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (owner != null) owner.onCreateContextMenu(menu, v, menuInfo);
        }
        @Override public boolean onContextItemSelected(MenuItem item) { return owner != null && owner.onContextItemSelected(item); }
        @Override public void onDismiss(android.content.DialogInterface dialog) {
            super.onDismiss(dialog);
            if (owner instanceof DialogFragment) ((DialogFragment) owner).onDismiss(dialog);
        }
        @Override public void onCancel(android.content.DialogInterface dialog) {
            super.onCancel(dialog);
            if (owner instanceof DialogFragment) ((DialogFragment) owner).onCancel(dialog);
        }
    }

    private static final String OWNER_KEY = "android.support.v4.app.Fragment.owner";

    Host host = new Host(this);

    static Fragment of(android.app.Fragment f) {
        return f instanceof Host ? ((Host) f).owner : null;
    }

    /**
     * Empty here, so it never passes on to onAttach(Activity) as the support class's does; the
     * host forwards both framework calls instead, and an owner rebuilt from saved state in
     * Host.onCreate gets only this one.
     */
    public void onAttach(Context context) {
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void registerForContextMenu(View view) {
        host.registerForContextMenu(view);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    /** Framework fragments animate with animators; the support view animation is not played. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        host.setUserVisibleHint(isVisibleToUser);
    }

    public boolean getUserVisibleHint() {
        return host.getUserVisibleHint();
    }

    public void setMenuVisibility(boolean menuVisible) {
        host.setMenuVisibility(menuVisible);
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Object getHost() {
        return host.getHost();
    }

    public View getView() {
        return host.getView();
    }

    public final Bundle getArguments() {
        return host.getArguments();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public final boolean isAdded() {
        return host.isAdded();
    }

    public final boolean isVisible() {
        return host.isVisible();
    }

    public final boolean isHidden() {
        return host.isHidden();
    }

    public final boolean isResumed() {
        return host.isResumed();
    }

    public final String getTag() {
        return host.getTag();
    }

    public final int getId() {
        return host.getId();
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host.getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return host.getText(resId);
    }

    public final LayoutInflater getLayoutInflater() {
        return host.getLayoutInflater();
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * Calls the API 23 framework method directly; the support class also handles older releases.
     */
    public final void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        host.setTargetFragment(fragment == null ? null : fragment.host, requestCode);
    }

    /**
     * Gives a new wrapper on every call, so two results are never the same object; the support
     * class returns one manager per fragment.
     */
    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager fm = host.getFragmentManager();
        return fm == null ? null : new FragmentManager(fm);
    }

    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(host.getChildFragmentManager());
    }
}

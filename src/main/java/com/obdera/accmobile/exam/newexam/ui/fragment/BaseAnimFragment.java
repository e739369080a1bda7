/*
 * Base fragment that loads a transition's animation resource itself when the framework supplies
 * none. It also keeps the Context it was attached to in a public field for subclasses.
 */
package com.obdera.accmobile.exam.newexam.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class BaseAnimFragment extends Fragment {
    protected static final String TAG = "b";
    public Context context;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // The resource is loaded by id only when the superclass returned no animation and a
        // non-zero id was passed; if loading throws, the stack trace is printed and null is
        // returned.
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && a == null && nextAnim != 0) {
                a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        context = c;
    }

    protected void onSetup(int animId) {
    }

    protected void onPrepare() {
    }
}

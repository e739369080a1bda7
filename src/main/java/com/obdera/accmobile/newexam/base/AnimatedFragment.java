/*
 * A support-library Fragment base that keeps the Context passed to onAttach in a public field. It
 * gives subclasses empty onPageSelected and onLazyLoad hooks. When the superclass returns no
 * transition animation, it loads the requested animation resource itself.
 */
package com.obdera.accmobile.newexam.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimatedFragment extends Fragment {
    public Context context;
    /**
     * 设置注入context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void onPageSelected(int position){}

    protected void onLazyLoad() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        try {
            // fall back to loading the transition animation ourselves
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && a == null && nextAnim != 0) {
                // The animation is loaded against the host activity. If loading throws, the
                // exception is printed and a stays null, so the transition runs with no animation.
                a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }
}

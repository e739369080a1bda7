/*
 * Attaches one of four edge-slide animations (top, bottom, left, right) to a view, chosen by a
 * position key string. setAnimationByPosition turns the key into an index and calls the matching
 * apply method. That method picks the in or out variant from the view's current visibility and
 * loads it from the app's animation resources. setAnimation attaches the animation rather than
 * starting it at once. The bottom, left and right getters are public, so they can be used without
 * a key.
 */
package com.obdera.dlplayer.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obdera.dlplayer.R;

public class AnimationHelper {

    /**
     * Returns silently on a null view or context. A null position throws NullPointerException in
     * the string switch. Example: "dlplayer_left" maps to 2, which calls applyLeftAnimation.
     */
    public static void setAnimationByPosition(View view, Context context, String position) {
        if (view == null || context == null) {
            return;
        }
        // -1 marks an unrecognised key, which falls to the second switch's default, so no
        // animation is attached.
        int animationPosition = -1;
        switch (position) {
            case "dlplayer_top":
                animationPosition = 0;
                break;
            case "dlplayer_bottom":
                animationPosition = 1;
                break;
            case "dlplayer_left":
                animationPosition = 2;
                break;
            case "dlplayer_right":
                animationPosition = 3;
                break;
            default:
                break;
        }
        switch (animationPosition) {
            case 0:
                applyTopAnimation(view, context);
                break;
            case 1:
                applyBottomAnimation(view, context);
                break;
            case 2:
                applyLeftAnimation(view, context);
                break;
            case 3:
                applyRightAnimation(view, context);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the visibility the view has at call time: GONE or INVISIBLE gets the out animation and
     * VISIBLE gets the in animation. The other three apply methods repeat this test.
     */
    private static void applyTopAnimation(View view, Context context) {
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
            view.setAnimation(getTopOutAnimation(context));
        } else {
            view.setAnimation(getTopInAnimation(context));
        }
    }

    private static void applyBottomAnimation(View view, Context context) {
        if (view.getVisibility() == View.GONE
                || view.getVisibility() == View.INVISIBLE) {
            view.setAnimation(getBottomOutAnimation(context));
        } else {
            view.setAnimation(getBottomInAnimation(context));
        }
    }

    private static void applyLeftAnimation(View view, Context context) {
        if (view.getVisibility() == View.GONE
                || view.getVisibility() == View.INVISIBLE) {
            view.setAnimation(getLeftOutAnimation(context));
        } else {
            view.setAnimation(getLeftInAnimation(context));
        }
    }

    private static void applyRightAnimation(View view, Context context) {
        if (view.getVisibility() == View.GONE
                || view.getVisibility() == View.INVISIBLE) {
            view.setAnimation(getRightOutAnimation(context));
        } else {
            view.setAnimation(getRightInAnimation(context));
        }
    }

    /**
     * AnimationUtils builds a new Animation on every call, so views never share one instance.
     */
    private static Animation getTopInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_top_in);
    }

    private static Animation getTopOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_top_out);
    }

    /**
     * Public, unlike the top pair, so callers can fetch these animations directly.
     */
    public static Animation getBottomInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_bottom_in);
    }

    public static Animation getBottomOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_bottom_out);
    }

    public static Animation getLeftInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_left_in);
    }

    public static Animation getLeftOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_left_out);
    }

    public static Animation getRightInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_right_in);
    }

    public static Animation getRightOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.dlplayer_container_right_out);
    }
}

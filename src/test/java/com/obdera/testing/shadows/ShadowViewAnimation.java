/*
 * Shadows Animation.initialize so that the real initialization still runs and a main-looper
 * handler is attached for the animation's listener callbacks.
 */
package com.obdera.testing.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host setting (robolectric.properties): a view's animation gets its listener handler when it is initialized
 * for its first frame, as View.applyLegacyAnimation gives it on a device; Robolectric's own animation runner
 * gives none. So cancel() posts onAnimationEnd to the main thread after the animation counts as ended.
 */
@Implements(Animation.class)
public class ShadowViewAnimation {
    @RealObject
    private Animation realAnimation;

    @Implementation
    protected void initialize(int width, int height, int parentWidth, int parentHeight) {
        // The @Direct reflector reaches the unshadowed Animation.initialize. Calling
        // realAnimation.initialize here would route back into this shadow method.
        reflector(AnimationReflector.class, realAnimation).initialize(width, height, parentWidth, parentHeight);
        // Set right after initialization, before the first frame runs, so the animation's listener
        // callbacks go through this main-looper handler.
        realAnimation.setListenerHandler(new Handler(Looper.getMainLooper()));
    }

    /**
     * Lets Robolectric's reflector call Animation's own method past this shadow.
     */
    @ForType(Animation.class)
    interface AnimationReflector {
        @Direct
        void initialize(int width, int height, int parentWidth, int parentHeight);
    }
}

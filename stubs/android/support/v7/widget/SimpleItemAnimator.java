// Stand-in for android.support.v7.widget.SimpleItemAnimator (Android support library v7 recyclerview).
package android.support.v7.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        // Only stored here and never read; in the library, false lets a changed item keep its
        // holder without a change animation.
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}

// Stand-in for android.support.v7.widget.DefaultItemAnimator (Android support library v7 recyclerview): the default animator; items change without animation here.
package android.support.v7.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}

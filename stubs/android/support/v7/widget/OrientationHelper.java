// Stand-in for android.support.v7.widget.OrientationHelper (Android support library v7 recyclerview): the orientation constants.
package android.support.v7.widget;

/**
 * Only constants here; the library class also measures views along an axis.
 */
public abstract class OrientationHelper {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
}

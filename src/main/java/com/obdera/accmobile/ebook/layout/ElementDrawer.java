/*
 * Abstract base for elements that measure, lay out and draw themselves on a Canvas, each step
 * taking a starting Point and a width and returning a Point. Its public fields hold a name, a tag,
 * a count and enabled and visible flags.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

public abstract class ElementDrawer {
    public int count;
    public boolean enabled;
    public String name;
    public String tag;
    public boolean visible;

    public abstract Point drawLine(Context context, Canvas canvas, Point point, int width, boolean flag, int index);

    public abstract Point drawBlock(Context context, Canvas canvas, Point point, int width, boolean flag, int index, int x, int y, int height);

    public abstract Point layout(Context context, Point point, int width, int x, int y, int height);

    public abstract Point measure(Context context, Point point, int width);
}

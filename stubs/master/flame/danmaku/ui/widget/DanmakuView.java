// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: the view; it keeps the items but draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private DrawHandler.Callback callback;
    private IDanmakus danmakus;
    private long startTime = -1;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Parsing and the prepared() callback happen at once on the calling thread. The library
        // prepares on its own drawing thread and reports later.
        danmakus = parser.getDanmakus();
        if (callback != null) {
            callback.prepared();
        }
    }

    public boolean isPrepared() {
        return danmakus != null;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void showFPS(boolean show) {
    }

    public long getCurrentTime() {
        return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    /** An item added while the view is shown is reported as shown. */
    public void addDanmaku(BaseDanmaku item) {
        if (danmakus == null) {
            return;
        }
        danmakus.addItem(item);
        if (getVisibility() == VISIBLE && callback != null) {
            callback.danmakuShown(item);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }
}

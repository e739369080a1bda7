// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: display settings.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private final Map<Integer, Integer> maximumLines = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * The style, merging, speed and cache settings are ignored in this stub. The library stores
     * them and uses them when drawing.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }
}

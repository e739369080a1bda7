// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: a barrage collection.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public boolean addItem(BaseDanmaku item) {
        // Items stay in insertion order in this stub, unlike the library's time-sorted set.
        return items.add(item);
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: creates barrage items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** only right-to-left scrolling items are made; other types give null */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku() : null;
    }
}

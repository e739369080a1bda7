// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: source of the initial items.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        // Parses again on every call. The library parses once and then returns the cached result.
        return parse();
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: a barrage collection.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);
}

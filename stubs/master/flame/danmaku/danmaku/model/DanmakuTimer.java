// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: its clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}

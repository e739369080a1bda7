// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: one barrage item.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }
}

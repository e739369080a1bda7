// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the barrage renderer: cache for spanned text items.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}

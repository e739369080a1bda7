// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (JPush SDK is not served on Maven Central).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

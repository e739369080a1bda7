// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.HttpDataSource (not served by any registry).
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {

    final class RequestProperties {

        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(Map<String, String> properties) {
            this.properties.putAll(properties);
        }

        /**
         * Returns a fresh modifiable copy on each call; ExoPlayer's snapshot is unmodifiable and
         * cached.
         */
        public synchronized Map<String, String> getSnapshot() {
            return new HashMap<>(properties);
        }
    }
}

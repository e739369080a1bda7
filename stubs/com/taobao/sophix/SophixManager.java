// Stand-in for Alibaba Sophix hot-fix (com.taobao.sophix.SophixManager): no patch service, so a query finds no patch and nothing is loaded.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager instance = new SophixManager();

    public static SophixManager getInstance() {
        return instance;
    }

    /** Asks the patch service for a newer patch; there is none without the service. */
    public void queryAndLoadNewPatch() {
    }
}

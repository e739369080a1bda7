/*
 * Picks the PaperApi implementation for a request type: 1 gives AshxApi, while 2 and every other
 * value give KcjyApi.
 */
package com.obdera.dlpaperlibrary.paper;

import com.obdera.dlpaperlibrary.paper.api.AshxApi;
import com.obdera.dlpaperlibrary.paper.api.KcjyApi;
import com.obdera.dlpaperlibrary.paper.contract.PaperApi;

/**
 * 描述 ：返回接口工厂类
 */

public class PaperDataSourceFactory {

    private PaperApi listener;

    private int type;

    public PaperDataSourceFactory(int type) {
        this.type = type;
    }

    /**
     * Each call builds a fresh instance and keeps it in the field, replacing the previous one.
     */
    public PaperApi create() {
        switch (type) {
            case 2:
                listener = new KcjyApi();
                break;
            case 1:
                listener = new AshxApi();
                break;
            default:
                listener = new KcjyApi();
                break;
        }
        return listener;
    }
}

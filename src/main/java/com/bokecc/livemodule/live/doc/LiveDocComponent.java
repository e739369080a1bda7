/*
 * A frame that holds one SDK DocView, created with the component and filling its whole area.
 */
package com.bokecc.livemodule.live.doc;

import android.content.Context;
import android.widget.FrameLayout;

import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * 直播文档区，显示 SDK 的文档视图
 */
public class LiveDocComponent extends FrameLayout {

    public LiveDocComponent(Context context) {
        super(context);
        addView(new DocView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}

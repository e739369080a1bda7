/*
 * Callbacks the picture adapter uses to report a tap on a picture, its delete button or the add
 * tile. Positions index the adapter's data list.
 */
package com.obdera.accmobile.jijiao.ui.addpic;

import android.view.View;

public interface PicAddCallback {
    /**
     * 点击图片回调
     */
    void onPicClick(View view, int position);


    /**
     * 删除图片
     */
    void onPicDelete(int position);

    /**
     * 添加图片
     */
    void onAddClick();

}

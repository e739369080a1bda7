/*
 * Callback contract that receives a tapped item's view and its adapter position.
 */
package com.telnofen.questionlibray.mine.adapter2;

import android.view.View;

/**
 * 类描述：项目的点击事件接口
 */

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}

package com.obdera.accmobile.personal.view.wheel;

/**
 * 滚动停止、选中某项时回调
 */
public interface OnWheelScrollListener {
    void onItemSelected(WheelView wheel, int position);
}

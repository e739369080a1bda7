package com.obdera.accmobile.personal.view.wheel;

/**
 * 滚轮当前项改变时回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

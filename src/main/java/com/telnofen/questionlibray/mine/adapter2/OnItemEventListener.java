/*
 * Callback contract for an item's removal, given by position, and its selection, given by an
 * action code.
 */
package com.telnofen.questionlibray.mine.adapter2;

/**
 * 类描述：删除和拖拽监听
 */

public interface OnItemEventListener {
    void onItemRemoved(int position);
    void onItemSelected(int action);
}

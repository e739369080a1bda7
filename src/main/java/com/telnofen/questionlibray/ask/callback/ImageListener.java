/*
 * Receives taps on an image item, its delete control, and an add action.
 */
package com.telnofen.questionlibray.ask.callback;

import android.view.View;

public interface ImageListener {

    void onItemClick(View image , int position);

    void onDeleteClick(int position);

    void onAddClick();
}

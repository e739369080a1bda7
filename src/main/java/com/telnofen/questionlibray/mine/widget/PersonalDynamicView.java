/*
 * Wraps a content view returned by getView; the shown constructor sets no content.
 */
package com.telnofen.questionlibray.mine.widget;

import android.view.View;
import android.widget.RelativeLayout;

public class PersonalDynamicView extends RelativeLayout {
    private View contentView;

    public View getView(){
        return contentView;
    }

    protected PersonalDynamicView(){
        super(null);
    }
}

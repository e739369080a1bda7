// Stand-in for TDialog's view holder (com.timmy.tdialog.base.BindViewHolder), under the library's names.
package com.timmy.tdialog.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BindViewHolder {
    private final View root;

    public BindViewHolder(View root) {
        this.root = root;
    }

    /** The view with this id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) root.findViewById(id);
    }

    /** Sets the text of a TextView. */
    public BindViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    /** Sets the image of an ImageView. */
    public BindViewHolder setImageResource(int id, int imageRes) {
        ImageView view = getView(id);
        view.setImageResource(imageRes);
        return this;
    }

    /** Sets the visibility of a view. */
    public BindViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }
}

// Stand-in for TDialog's view holder (com.timmy.tdialog.base.BindViewHolder), under the obfuscated names the app calls.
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
    public <T extends View> T a(int id) {
        return (T) root.findViewById(id);
    }

    /** Sets the text of a TextView. */
    public BindViewHolder a(int id, CharSequence text) {
        TextView view = a(id);
        view.setText(text);
        return this;
    }

    /** Sets the image of an ImageView. */
    public BindViewHolder a(int id, int imageRes) {
        ImageView view = a(id);
        view.setImageResource(imageRes);
        return this;
    }

    /** Sets the visibility of a view. */
    public BindViewHolder b(int id, int visibility) {
        a(id).setVisibility(visibility);
        return this;
    }
}

/*
 * Inflates the modify_item layout as this holder's content view and keeps its single text field so
 * callers can read or prefill it.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.framework.holder.BaseHolder;

public class ModifyItemHolder extends BaseHolder<Object, Object> {

    EditText editText;

    public ModifyItemHolder(Context context) {
        super(View.inflate(context, R.layout.modify_item,null));
        // contentView is the inflated layout passed to super, so the lookup only works after the
        // super call.
        editText= (EditText) contentView.findViewById(R.id.et_modify);
    }

    public EditText getEditText(){
        return editText;
    }

}

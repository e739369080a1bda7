/*
 * Shows a full-width list under an anchor view. The caller supplies both the adapter that draws
 * the rows and the options list that gives each position its value.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list of search options (sort order, category, organization) under an anchor view;
 * a pick is handed to the select listener and closes the list.
 */
public class OptionSelectPopup extends PopupWindow {

    /**
     * Must hold the same items in the same order as the adapter, since the tapped position indexes
     * this list. A list shorter than the adapter throws IndexOutOfBoundsException.
     */
    private final List<?> options;
    private SelectListener selectListener;
    private DismissListener dismissListener;

    public OptionSelectPopup(Context context, List<?> options, BaseAdapter adapter) {
        super(context);
        this.options = options;
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is reported before dismiss, so the select listener always runs ahead of
                // the dismiss listener. With no select listener set, a tap only closes the list.
                if (selectListener != null) {
                    selectListener.onSelect(OptionSelectPopup.this.options.get(position));
                }
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and outside-touchable with a white background. A tap outside or
        // the back key closes it, which also fires the dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface SelectListener {
        void onSelect(Object selectedItem);
    }

    public interface DismissListener {
        void onDismiss();
    }
}

/*
 * Bottom-anchored, untitled dialog that lists selectable text rows plus an optional cancel row.
 * Callers chain setItems and setNegative to fill a vertical layout, then call showDialog.
 * showDialog appends the cancel row last and shows the dialog at the bottom of the screen. Every
 * row runs its listener first and then closes the dialog through dismissDialog.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 选择头像来源的底部对话框：拍照（R.id.camera）、相册（R.id.select），以及取消
 */
public class PhotoChooseDialog {

    /**
     * Ids given, in order, to the first rows passed to setItems, so one shared listener can tell
     * the camera row from the album row by v.getId().
     */
    private static final int[] ITEM_IDS = {R.id.camera, R.id.select};

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout layout;
    private String negativeText;
    private View.OnClickListener negativeListener;

    public PhotoChooseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 点击后先处理，再关闭对话框（子类调用 super.onClick）
     */
    public class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    }

    public PhotoChooseDialog setNegative(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public PhotoChooseDialog setItems(final View.OnClickListener listener, String... items) {
        // Each call appends rows and rows from earlier calls stay, so calling it twice lists the
        // items twice.
        for (int i = 0; i < items.length; i++) {
            TextView item = createItem(items[i]);
            // Rows after the second get no id here, so the listener cannot tell them apart by id.
            if (i < ITEM_IDS.length) {
                item.setId(ITEM_IDS[i]);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be non-null; it runs before the dialog closes.
                    listener.onClick(v);
                    dismissDialog();
                }
            });
            layout.addView(item);
        }
        return this;
    }

    private TextView createItem(String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // 14 dp per side as whole pixels, e.g. 28 px at density 2.0.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        return item;
    }

    public void showDialog() {
        // The cancel row is built at show time, so it always comes after every item row.
        if (negativeText != null) {
            TextView negative = createItem(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                    dismissDialog();
                }
            });
            layout.addView(negative);
            // Clearing the text stops a second showDialog from adding another cancel row; a new
            // setNegative call adds one again.
            negativeText = null;
        }
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity places the dialog at the bottom edge of the screen instead of the
            // centre.
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public void dismissDialog() {
        // The check makes dismissDialog harmless to call when the dialog is not showing, for
        // example on a second click.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Configurable confirm dialog: setters store texts, visibility flags and click listeners, and
 * build turns them into a TDialog from dialog_default. Values read in build (the cancelable flag,
 * the width and the tag) are fixed once the dialog is prepared. Texts and flags are read from the
 * fields when the bind listener runs. In one-button mode the two-button row is swapped for a
 * single button. A click with a listener set goes only to that listener, which must dismiss the
 * dialog itself; without one, the dialog closes.
 */
package com.obdera.accmobile.app.ui.widget.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;
import com.obdera.framework.util.AppStatus;
import com.timmy.tdialog.TDialog;

public class ConfirmDialog extends AccBaseDialog {

    /**
     * Both constructors set the defaults: title and close icon shown, not cancelable. onlyOneMode
     * starts false.
     */
    private boolean cancelable;
    private boolean showTitle;
    private boolean showClose;
    private boolean onlyOneMode;
    private String message;
    private String cancelText;
    private String confirmText;
    private String onlyText;
    private String title;
    /**
     * Zero means keep the layout's close icon; only positive resource ids replace it.
     */
    private int closeIconRes;
    private View.OnClickListener closeListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    private View.OnClickListener onlyOneListener;

    @Deprecated
    public ConfirmDialog(String tag) {
        super(tag);
        this.showTitle = true;
        this.showClose = true;
        this.cancelable = false;
    }

    public ConfirmDialog(String tag, FragmentManager fragmentManager) {
        super(tag, fragmentManager);
        this.showTitle = true;
        this.showClose = true;
        this.cancelable = false;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Overwrites all four texts at once, including with null, which the bind step then treats as
     * keeping the layout default.
     */
    public void setTexts(String title, String message, String cancelText, String confirmText) {
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTitleAndCloseVisible(boolean showTitle, boolean showClose) {
        this.showTitle = showTitle;
        this.showClose = showClose;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    protected void build() {
        int size = 300;
        // 300 is in dp and is converted to pixels for the current density, e.g. 900 px at a
        // density of 3.
        size = DensityUtils.dip2px(ModelApplication.getAppContext(), size);
        // Only the four ids passed to addOnClickListener reach the view click listener below, so
        // the switch covers all of them.
        dialog = new TDialog.Builder(fragmentManager)
                .setLayoutRes(R.layout.dialog_default)
                .a(cancelable)
                .addOnClickListener(R.id.tv_dialog_cancel, R.id.tv_dialog_confirm, R.id.iv_dialog_close, R.id.tv_dialog_only_one)
                .setWidth(size)
                .setTag(tag)
                .setOnViewClickListener((holder, view, dialog) -> {
                    // A set listener handles the click; without one the dialog just closes
                    switch (view.getId()) {
                        // Example: with no cancelListener set, tapping cancel just dismisses. With
                        // one set, the dialog stays open unless the listener dismisses it.
                        case R.id.tv_dialog_cancel:
                            if (cancelListener != null) {
                                cancelListener.onClick(view);
                            } else {
                                dialog.dismiss();
                            }
                            break;
                        case R.id.tv_dialog_confirm:
                            if (confirmListener != null) {
                                confirmListener.onClick(view);
                            } else {
                                dialog.dismiss();
                            }
                            break;
                        case R.id.iv_dialog_close:
                            if (closeListener != null) {
                                closeListener.onClick(view);
                            } else {
                                dialog.dismiss();
                            }

                            break;

                        case R.id.tv_dialog_only_one:
                            if (onlyOneListener != null) {
                                onlyOneListener.onClick(view);
                            } else {
                                dialog.dismiss();
                            }
                            break;
                    }
                })
                .setOnBindViewListener(holder -> {
                    // Each text is applied only when non-empty, so a null or empty value keeps
                    // whatever the layout defines.
                    if (!TextUtils.isEmpty(message)) {
                        holder.setText(R.id.tv_dialog_content, message);
                    }
                    if (showTitle) {
                        if (!TextUtils.isEmpty(title)) {
                            holder.setText(R.id.tv_dialog_title, title);
                        }
                    } else {
                        // Hiding the title with GONE means any title text that was set is not
                        // shown.
                        holder.setVisibility(R.id.tv_dialog_title, View.GONE);
                    }
                    if (showClose) {
                        View closeIv = holder.getView(R.id.iv_dialog_close);
                        // The close icon gets an expanded touch area, and its image is replaced
                        // only when closeIconRes is set.
                        AppStatus.expandTouchArea(closeIv, 5, 5, 5, 5);
                        if(closeIconRes > 0) {
                        	holder.setImageResource(R.id.iv_dialog_close, closeIconRes);
                        }
                    } else {
                        holder.setVisibility(R.id.iv_dialog_close, View.GONE);
                    }
                    if (onlyOneMode) {
                        // ll_dialog is hidden and tv_dialog_only_one is shown; cancelText and
                        // confirmText are not applied in this mode.
                        holder.setVisibility(R.id.ll_dialog, View.GONE);
                        holder.setVisibility(R.id.tv_dialog_only_one, View.VISIBLE);
                        if (!TextUtils.isEmpty(onlyText)) {
                            holder.setText(R.id.tv_dialog_only_one, onlyText);
                        }
                    } else {
                        if (!TextUtils.isEmpty(cancelText)) {
                            holder.setText(R.id.tv_dialog_cancel, cancelText);
                        }
                        if (!TextUtils.isEmpty(confirmText)) {
                            holder.setText(R.id.tv_dialog_confirm, confirmText);
                        }
                    }
                })
                .create();
    }

    /**
     * Setters only change fields, so values read in build must be set before prepare or the first
     * show.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnlyText(String onlyText) {
        this.onlyText = onlyText;
    }

    /**
     * There is no way to turn this mode off again on the same instance.
     */
    public void setOnlyOneMode() {
        onlyOneMode = true;
    }
}

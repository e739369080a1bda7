/*
 * Dialog that lists two choices built in code, with the current choice shown in red. setShowState
 * records the current state and fills the rows. A tap dismisses the dialog and, only when the
 * choice differs, sends a modify-user-data request with type isOpen. On success the new state is
 * kept both in the field and in AppPreferences; on failure the error text is shown in a toast.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.network.ModifyUserDataRequest;
import com.obdera.accmobile.personal.util.DataCallback;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.ToastUtil;

/**
 * 设置个人主页是否对他人公开（1 公开，0 不公开）
 */
public class InfoVisibilityDialog<S> extends Dialog {

    /**
     * Each label's array index is also the state value sent as the request's value, so the order
     * of the labels must not change.
     */
    private static final String[] LABELS = {"不公开", "公开"};

    private final LinearLayout layout;
    /**
     * Stays 1 until setShowState is called.
     */
    private int showState = 1;

    public InfoVisibilityDialog(Context context, int themeResId) {
        super(context, themeResId);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        setContentView(layout);
    }

    public void setShowState(Context context, int showState) {
        this.showState = showState;
        // Clears earlier rows so that repeated calls do not stack duplicates.
        layout.removeAllViews();
        // Runs from the last index down, so 公开 (state 1) is listed above 不公开 (state 0).
        for (int i = LABELS.length - 1; i >= 0; i--) {
            final int state = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(state == showState ? Color.RED : Color.BLACK);
            // Converts 14dp to pixels; at density 3.0 this gives 42px.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit(state);
                }
            });
            layout.addView(item);
        }
    }

    private void submit(final int state) {
        dismiss();
        // Picking the state already shown only closes the dialog; no request is sent.
        if (state == showState) {
            return;
        }
        RequestParams params = PersonalApi.Modify_UserData;
        params.addParam("type", "isOpen");
        params.addParam("value", String.valueOf(state));
        ModifyUserDataRequest request = new ModifyUserDataRequest(
                PersonalUrlProvider.getInstance().getPostUrl(params),
                PersonalUrlProvider.getInstance().buildParams(params));
        request.setCallback(new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Updated only after success, so after a failure the dialog still treats the old
                // state as current.
                showState = state;
                AppPreferences.getInstance2().setIsShowPersonInfo(String.valueOf(state));
            }

            @Override
            public void onError(String errMsg) {
                // Shows the error text as a short toast, and the dialog stays dismissed.
                ToastUtil.showShort(getContext(), errMsg);
            }
        });
        request.send();
    }
}

/*
 * Shows a text field and an OK button for editing one string, such as a remark name. launch stores
 * the caller's EditCallback in a static slot and starts the page for a result, and onCreate takes
 * the callback from that slot. On OK the trimmed text goes to the callback. Only the callback's
 * onSuccess closes the page, with RESULT_OK and the text under EXTRA_RESULT.
 */
package com.obdera.accmobile.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.TIMCallBack;

/**
 * 编辑一段文字（如备注名）：确认后把结果交给回调，回调成功时关闭页面并返回结果。
 */
public class EditActivity extends Activity {

    public interface EditCallback {
        void onResult(String result, TIMCallBack callBack);
    }

    /**
     * Passes the callback from launch to the next onCreate, because an Intent cannot carry the
     * object. It is cleared as soon as it is taken, so only one page picks it up.
     */
    private static EditCallback pendingCallback;

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DEFAULT = "default";
    public static final String EXTRA_MAX_LENGTH = "maxLength";
    public static final String EXTRA_RESULT = "result";

    private EditCallback callback;

    public static void launch(Activity activity, String title, String defaultText, int requestCode,
                              EditCallback callback, int maxLength) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DEFAULT, defaultText);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the callback comes back from
        // onRetainNonConfigurationInstance. Only on the first creation is it taken from
        // pendingCallback.
        callback = (EditCallback) getLastNonConfigurationInstance();
        if (callback == null) {
            callback = pendingCallback;
        }
        pendingCallback = null;
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        // A maxLength of 0 or less, and 0 is the default when the extra is missing, means no
        // limit. A value of 20 cuts typed and pasted text at 20 characters, and because the filter
        // is set before setText, the default text is cut too.
        int maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 0);
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        input.setText(getIntent().getStringExtra(EXTRA_DEFAULT));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so "  Tom " is passed on as "Tom".
                final String result = input.getText().toString().trim();
                // With no callback the text is returned at once, just as after a successful
                // onResult.
                if (callback == null) {
                    finishWith(result);
                    return;
                }
                callback.onResult(result, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // On failure the error text is shown and the page stays open, so the user
                        // can try again.
                        Toast.makeText(EditActivity.this, desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        finishWith(result);
                    }
                });
            }
        });
        root.addView(input);
        root.addView(confirm);
        setContentView(root);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the callback to the recreated instance, which reads it back in onCreate through
        // getLastNonConfigurationInstance.
        return callback;
    }

    private void finishWith(String result) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }
}

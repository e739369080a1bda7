/*
 * Tracks whether every bound text field has non-blank content and reports the result to a listener
 * after each edit. bindInputs attaches one shared watcher to all fields, and
 * setOnStateChangeListener sets who hears the result. State is reported only when text changes,
 * not at binding time.
 */
package com.obdera.accmobile.common.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * 监听一组输入框，输入变化时告诉监听者是否全部已填写。
 */
public class ButtonStateController {

    public interface OnStateChangeListener {
        void onStateChanged(boolean allValid);
    }

    private final Button button;

    /**
     * Starts as an empty array so notifyState works before any binding. With no inputs, the loop
     * never runs and the state reported is true.
     */
    private EditText[] inputs = new EditText[0];

    private OnStateChangeListener listener;

    public ButtonStateController(Button button) {
        this.button = button;
    }

    public ButtonStateController bindInputs(EditText... inputs) {
        // Replaces the previous set of fields, but watchers already added to earlier fields stay
        // attached and keep triggering notifyState.
        this.inputs = inputs;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the after-change hook is used, so the check sees the text already updated.
                notifyState();
            }
        };
        for (EditText input : inputs) {
            input.addTextChangedListener(watcher);
        }
        return this;
    }

    public ButtonStateController setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private void notifyState() {
        // Whitespace-only text counts as empty because of the trim. For example, "  " next to a
        // filled field makes allValid false.
        boolean allValid = true;
        for (EditText input : inputs) {
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                allValid = false;
            }
        }
        // Without a listener, the check still runs but its result is dropped.
        if (listener != null) {
            listener.onStateChanged(allValid);
        }
    }

}

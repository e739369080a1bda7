/*
 * Collects a verification code of codeLength characters. A hidden EditText receives the input, and
 * a row of VerificationTextView boxes displays it. Each text change is moved into the codes list
 * and the EditText is cleared, so the list holds the real state. A delete key press removes the
 * last entry. After every change the boxes are redrawn from codes: the first empty box gets
 * focusColor on its underline and every other box gets normalColor. The CodeInputListener is then
 * told whether the code is complete.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户注册页面 验证码
 *
 */

public class VerificationLayoutView extends RelativeLayout {
    //隐藏的edittext
    private EditText codeEdit;
    //所有验证码显示框
    private List<VerificationTextView> codeViews;
    private Context context;

    //验证码长度
    private int codeLength = 6;
    /**
     * One string per entered character, in entry order. The watcher never lets it grow past
     * codeLength.
     */
    private List<String> codes = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    private int normalColor;
    private int focusColor;
    private CodeInputListener inputListener;

    /**
     * Constructor used when the view is inflated from XML. It runs the same init as the code-only
     * constructor.
     */
    public VerificationLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VerificationLayoutView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 添加Code的输入框
     *
     * @param inflate view
     */
    private void initCodeViews(View inflate) {
        // This lookup works because init has already attached verification_layout to this view.
        LinearLayout layout = findViewById(R.id.ll_code);
        for (int n = 0; n < codeLength; n++) {
            VerificationTextView verificationView = new VerificationTextView(context);
            // codes starts empty, so only the first box is highlighted before any input.
            if (n == 0) {
                //验证码第一位的线条颜色 默认为蓝色
                verificationView.setLineColor(focusColor);
            }
            // A width of 0 with weight 1 gives every box an equal share of the ll_code width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.width = 0;
            layout.addView(verificationView, params);
            codeViews.add(verificationView);
        }
        //另一个隐藏的edit用于输入验证码
        codeEdit = (EditText) inflate.findViewById(R.id.et_code);
    }


    /**
     * 初始化View
     */
    private void init() {

        Resources resources = context.getResources();
        normalColor = resources.getColor(R.color.cccccc);
        focusColor = resources.getColor(R.color.blue_249ff6);

        //键盘控制管理器
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示验证码输入框
        View inflate = LayoutInflater.from(context).inflate(R.layout.verification_layout, this);
        // codeViews must exist before initCodeViews adds the boxes to it.
        codeViews = new ArrayList<>();
        //初始化验证码文本框
        initCodeViews(inflate);
        //添加监听事件
        initListeners();
    }

    /**
     * 添加输入监听与键盘删除按键监听事件
     */
    private void initListeners() {
        this.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * 将输入的内容加入验证码并刷新显示
             * @param editable
             */
            @Override
            public void afterTextChanged(Editable editable) {
                // The setText("") below fires this watcher again with empty text, and that second
                // call returns here.
                if (editable == null || editable.length() <= 0) {
                    return;
                }
                // Clearing the field right away means each change arrives as new text only, which
                // is then appended to codes.
                codeEdit.setText("");
                // Once the code is full, further input is discarded; the field has already been
                // cleared.
                if (codes.size() >= codeLength) {
                    return;
                }
                String trim = editable.toString().trim();
                // Multi-character input, such as a paste, adds only its digits, and only until the
                // code is full. For example, with four codes stored, "12a345" adds "1" and "2" and
                // then stops.
                if (trim.length() > 1) {
                    for (int index = 0; index < trim.length() && codes.size() < codeLength; index++) {
                        String substring = trim.substring(index, index + 1);
                        if (Character.isDigit(substring.charAt(0))) {
                            codes.add(substring);
                        }
                    }
                } else {
                    // A single character is added as typed, with no digit check and no trim.
                    codes.add(editable.toString());
                }

                refreshCodeViews();
            }
        });

        codeEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts only on ACTION_DOWN, so one press removes one entry. Other keys, or a
                // delete with nothing stored, return false so the EditText handles them normally.
                if (keyCode == KeyEvent.KEYCODE_DEL &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    refreshCodeViews();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 刷新验证码显示，第一个空位的线条高亮
     */
    private void refreshCodeViews() {
        // For example, with two codes stored: boxes 0 and 1 show digits with normalColor, box 2 is
        // empty with focusColor, and boxes 3 to 5 are empty with normalColor.
        boolean isFindIndex = false;
        for (int index = 0; index < codeViews.size(); index++) {
            VerificationTextView codeText = codeViews.get(index);
            if (codes.size() > index) {
                codeText.setTextCode(codes.get(index));
            } else {
                codeText.setTextCode("");
                if (!isFindIndex) {
                    isFindIndex = true;
                    codeText.setLineColor(focusColor);
                    continue;
                }
            }
            codeText.setLineColor(normalColor);
        }

        notifyInput();
    }

    /**
     * 输入验证码是否输入完毕
     */
    private void notifyInput() {
        if (inputListener == null) {
            return;
        }

        // Complete means at least codeLength entries. getPhoneCode then supplies the joined
        // string.
        if (codes.size() >= codeLength) {
            inputListener.onCodeComplete(getPhoneCode());
        } else {
            inputListener.onCodeIncomplete();
        }
    }

    /**
     * 延迟弹出输入键盘
     */
    public void showKeyboard() {
        if (inputMethodManager != null && codeEdit != null) {
            // Opening the keyboard is delayed by 200 ms, then showSoftInput is called on the
            // hidden field.
            codeEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(codeEdit, 0);
                }
            }, 200);
        }
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    /** Empties the code input and the stored codes, and refreshes the code boxes. */
    public void clearInput() {
        // Clearing the field fires the watcher with empty text, which returns early. The refresh
        // then resets every box and reports onCodeIncomplete.
        codeEdit.setText("");
        codes.clear();
        refreshCodeViews();
    }

    /**
     * Joins the stored entries in order; the result is empty when nothing has been entered.
     */
    public String getPhoneCode() {
        StringBuilder sb = new StringBuilder();
        for (String code : codes) {
            sb.append(code);
        }
        return sb.toString();
    }


    /**
     * 验证码输入监听事件
     *
     * @param listener 监听
     */
    public void setOnInputListener(CodeInputListener listener) {
        // With no listener set, notifyInput does nothing.
        this.inputListener = listener;
    }

    /**
     *
     * 验证码输入监听事件
     */
    public interface CodeInputListener {
        /**
         * 输入完毕
         *
         * @param CodeString 验证码
         */
        void onCodeComplete(String CodeString);

        /**
         * 未输入完毕
         */
        void onCodeIncomplete();
    }
}

/*
 * Shows a calculator in a dialog positioned by screen size. onCreateDialog inflates the layout,
 * binds the fixed keys and the display, then adds three generated key rows; every key except the
 * close icon is handled by onClick. onClick dispatches on the tapped key's label. Clear, backspace
 * and the decimal point edit the display directly, memory keys go to handleMemory, and operator
 * keys go to applyOperator, which combines the stored operand with the latest entry. The fields
 * operator, operand, currentInput and replaceInput carry the calculation between taps. The memory
 * value lives in AppPreferences, and memoryView's visibility marks whether a value is stored.
 */
package com.obdera.accmobile.exam.newexam.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.newexam.util.ArithUtil;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import org.qcode.qskinloader.SkinManager;

/**
 * 计算器
 *
 */
public class CalculatorDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used to build the views and toasts, so onCreateDialog relies on the
     * fragment being attached first.
     */
    private Context context;
    int[] screenSize = null;
    /**
     * Three rows of five labels read by addKeyRows. onClick matches these exact characters,
     * including the full-width minus and plus.
     */
    private String[][] keyLabels = {{"C", "←", "√", "÷", "×"}, {"MC", "7", "8", "9", "－"}, {"MR", "4", "5", "6", "＋"}};
    /**
     * Matched with contains, so only the single-digit labels 4 to 9 match; two-letter labels such
     * as "MC" are not substrings of it.
     */
    private String digitKeys = "456789";
    /**
     * The last operator key pressed, which includes "=" and "√".
     */
    private String operator = "";
    /**
     * The display text captured when an operator key was pressed; it is the left side of the next
     * operation.
     */
    private String operand = "";
    /**
     * When true, the next digit replaces the display instead of appending to it.
     */
    private boolean replaceInput = true;
    /**
     * The display text typed since the last operator; it is empty right after an operator.
     */
    private String currentInput = "";
    private String preferenceKey = "AppPreference_cache";

    private TextView valueView;
    private TextView memoryView;
    private View dialogView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * 生成计算器按钮的布局参数
     */
    private LinearLayout.LayoutParams buttonLayoutParams() {
        // With zero width and weight 1, the five keys in a row share its width equally, and each
        // key is 74dp tall.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0,
                ExamUtils.dp2px(context, 74.0f));
        layout.weight = 1.0f;
        return layout;
    }

    /**
     * Caches the display and memory-indicator views that the other methods read. The close icon
     * dismisses the dialog directly, while the other fixed keys (0–3, dot, equals, MS, M+, hide)
     * go through onClick.
     */
    private void bindListeners(View view) {
        valueView = (TextView) view.findViewById(R.id.tv_cal_value);
        memoryView = (TextView) view.findViewById(R.id.tv_cal_m);
        view.findViewById(R.id.tv_cal_gone).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cal_ms).setOnClickListener(this);
        view.findViewById(R.id.tv_cal_1).setOnClickListener(this);
        view.findViewById(R.id.tv_cal_2).setOnClickListener(this);
        view.findViewById(R.id.tv_cal_3).setOnClickListener(this);
        view.findViewById(R.id.tv_cal_madd).setOnClickListener(this);
        view.findViewById(R.id.tv_cal_0).setOnClickListener(this);
        view.findViewById(R.id.tv_cal_dot).setOnClickListener(this);
        view.findViewById(R.id.tv_cal_equal).setOnClickListener(this);
    }

    /**
     * 生成计算器布局
     */
    private void addKeyRows(LinearLayout ll_cal_main) {
        for (int i = 0; i < 3; i++) {
            LinearLayout keyLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The -1 bottom margin makes each row overlap the next row by one pixel.
            params.setMargins(0, 0, 0, -1);
            keyLayout.setLayoutParams(params);
            keyLayout.setOrientation(LinearLayout.HORIZONTAL);
            keyLayout.setBackgroundResource(R.color.common_content_bg_color);
            SkinManager.with(keyLayout).addViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
            for (int j = 0; j < 5; j++) {
                TextView keyButton = new TextView(context);
                float size;
                keyButton.setLayoutParams(buttonLayoutParams());
                keyButton.setGravity(Gravity.CENTER);
                keyButton.setText(keyLabels[i][j]);
                // The id comes from the label; onClick compares ids only against tv_cal_gone and
                // otherwise dispatches on the text.
                keyButton.setId(keyLabels[i][j].hashCode());
                // Only the "C" key at the first position is drawn red and given the skin alpha.
                if (i == 0 && j == 0) {
                    keyButton.setTextColor(getResources().getColor(R.color.red));
                    SkinManager.with(keyButton).addViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
                } else {
                    keyButton
                            .setTextColor(getResources().getColor(R.color.text_gray_button));
                }
                // Digit keys get the white background at 21sp; every other key gets the gray one
                // at 22sp.
                if (digitKeys.contains(keyLabels[i][j])) {
                    keyButton.setBackgroundResource(R.drawable.button_cal_white_selector);
                    SkinManager.with(keyButton).addViewAttrs("background", R.drawable.button_cal_white_selector).applySkin(false);
                    size = 21.0f;
                } else {
                    keyButton.setBackgroundResource(R.drawable.button_cal_gray_selector);
                    SkinManager.with(keyButton).addViewAttrs("background", R.drawable.button_cal_gray_selector).applySkin(false);
                    size = 22.0f;
                }
                keyButton.setTextSize(size);
                keyButton.setOnClickListener(this);
                keyLayout.addView(keyButton);
            }

            // Index i+1 places the rows in order after ll_cal_main's first child. The layout must
            // therefore already hold at least one child, or addView throws.
            ll_cal_main.addView(keyLayout, i + 1);
        }
    }

    /**
     * 用于计算当前结果
     *
     * @param currentOperator
     */
    private void applyOperator(CharSequence currentOperator) {
        // Square root acts at once on the displayed value, with a scale of 5, whatever operand is
        // stored; onClick then stores the result as the operand.
        if ("√".equals(currentOperator)) {
            valueView.setText(String.valueOf(ArithUtil.sqrtScaled(
                    valueView.getText().toString(), 5)));
            return;
        }
        // With no stored operand, as after the first operator, or no number entered since the
        // last operator, there is nothing to combine yet, and onClick then saves the shown value
        // as the operand.
        if (operand.equals("") || currentInput.equals("")) {
            operand = "";
            return;
        }
        // Example: 1,2 makes the display "12". "＋" finds no operand, so operand becomes "12". 3
        // replaces the display with "3". "=" shows add2("12","3"). If the operator is "=" or "√",
        // no branch matches and the display stays as it is.
        if ("＋".equals(operator)) {
            valueView.setText(ArithUtil.add2(operand, currentInput));
        } else if ("－".equals(operator)) {
            valueView.setText(ArithUtil.subtract2(operand, currentInput));
        } else if ("×".equals(operator)) {
            String result = ArithUtil.multiply2(operand, currentInput);
            // A product longer than 16 characters is refused with a toast, and the display keeps
            // the second operand, which onClick then stores as the operand.
            if (result.length() > 16) {
                ToastUtil.showShort(context, "输入的已超出计算范围");
            } else {
                valueView.setText(result);
            }
        } else if ("÷".equals(operator)) {
            valueView.setText(String.valueOf(ArithUtil.divide(operand,
                    currentInput, 5)));
        }
    }

    /**
     * 计算器存储数值方法
     *
     * @param value
     */
    private void handleMemory(CharSequence value) {
        // MC deletes the stored value and hides the indicator; later MR and M+ taps then report an
        // empty memory.
        if ("MC".equals(value)) {
            com.obdera.startup.core.AppPreferences.getInstance().remove2(preferenceKey);
            memoryView.setVisibility(View.GONE);
        } else if ("MS".equals(value)
                && StringUtil2.isNotEmpty(valueView.getText().toString())) {
            com.obdera.startup.core.AppPreferences.getInstance().saveString(preferenceKey, valueView.getText().toString());
            memoryView.setVisibility(View.VISIBLE);
        } else if ("MR".equals(value)) {
            // MR also sets currentInput, so the recalled value can be the right-hand operand of a
            // pending operator.
            if (memoryView.isShown()) {
                String memory = com.obdera.startup.core.AppPreferences.getInstance().getString(preferenceKey, "0");
                valueView.setText(memory);
                currentInput = memory;
            } else {
                ToastUtil.showShort(context, "存储器中没有数值");
            }
        } else if ("M+".equals(value)) {
            // M+ with an empty display does nothing.
            if (!memoryView.isShown()) {
                ToastUtil.showShort(context, "存储器中没有数值");
            } else if (memoryView.isShown() && valueView.getText().length() > 0) {
                String memory = com.obdera.startup.core.AppPreferences.getInstance().getString(preferenceKey, "0");
                valueView.setText(ArithUtil.add2(memory, valueView.getText().toString()));
                // The display already holds the sum of the stored value and the earlier display,
                // so that sum becomes the stored value.
                com.obdera.startup.core.AppPreferences.getInstance().saveString(preferenceKey, valueView.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Every view registered with this listener is treated as a TextView, and its label drives
        // the dispatch below.
        TextView etsource = (TextView) v;
        if (v.getId() == R.id.tv_cal_gone) {
            dismiss();
            return;
        }
        // On an empty display, operator, clear and backspace keys are ignored. "=" is not in this
        // set, so it still reaches applyOperator.
        if ("＋C←√÷×－".contains(etsource.getText())
                && TextUtils.isEmpty(valueView.getText())) {
            currentInput = "";
            return;
        }
        // Backspace drops the last character of the trimmed display, for example "12." becomes
        // "12", and it keeps currentInput in step.
        if ("←".equals(etsource.getText())
                && (!TextUtils.isEmpty(valueView.getText()))) {
            String etcontext = valueView.getText().toString().trim();
            valueView.setText(etcontext.substring(0, etcontext.length() - 1));
            currentInput = etcontext.substring(0, etcontext.length() - 1);
            return;

        }
        // Clear resets the operands and operator but not replaceInput. With the display empty,
        // either appending or replacing gives the same first digit.
        if ("C".equals(etsource.getText())
                && (!TextUtils.isEmpty(valueView.getText()))) {
            valueView.setText("");
            currentInput = "";
            operand = "";
            operator = "";
            return;
        }
        // A second decimal point is ignored while the display already contains one.
        if ((valueView.getText().toString().contains("."))
                && (".".equals(etsource.getText()))) {
            return;
        }
        if ("MCMRMSM+".contains(etsource.getText())) {
            handleMemory(etsource.getText());
            return;
        }
        // applyOperator must run before operator and operand are overwritten, because it reads the
        // previous pair. Its result, or the unchanged display, then becomes the new operand.
        if ("√÷×－＋=".contains(etsource.getText())) {
            applyOperator(etsource.getText());
            operator = etsource.getText().toString();
            operand = valueView.getText().toString();
            currentInput = "";
            replaceInput = true;
        } else {
            // The length limit counts every display character, so "1234567.8901234" (15
            // characters) blocks any further digit.
            if (replaceInput) {
                valueView.setText(etsource.getText().toString());
                replaceInput = false;
            } else {
                if (valueView.getText().length() >= 15) {
                    ToastUtil.showShort(context, "最大能输入15位有效数字");
                } else {
                    valueView.append(etsource.getText().toString());
                }
            }
            // This mirrors the display even when the toast refused the digit.
            currentInput = valueView.getText().toString();
        }
        valueView.requestFocus(View.FOCUS_RIGHT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // screenSize[1] is read below as the window's y offset.
        screenSize = ExamUtils.getScreenSize(context);
        dialogView = View.inflate(context, R.layout.view_calculator_dialog, null);
        bindListeners(dialogView);
        LinearLayout ll_cal_main = (LinearLayout) dialogView.findViewById(R.id.ll_cal_main);
        addKeyRows(ll_cal_main);
        Dialog dialog = new Dialog(context, R.style.takePhotoDialog);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; // x小于0左移，大于0右移
        // The window is pushed down by the screen height taken from ExamUtils.
        wl.y = screenSize[1];  // y小于0上移，大于0下移
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, after addKeyRows has registered the skin attributes
        // for the generated rows and keys.
        SkinManager.with(dialogView).applySkin(true);
    }
}

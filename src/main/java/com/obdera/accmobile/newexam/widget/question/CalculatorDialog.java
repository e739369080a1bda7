/*
 * A calculator shown as a dialog: onCreateDialog inflates the layout, wires the fixed keys found
 * in it, builds three rows of five generated keys and positions the window. Every key goes to
 * onClick, which edits the display and keeps the pending calculation in three fields: oldText
 * holds the left operand, operator the last operator key and operatorNumber the number typed since
 * then. Operator keys run caculate with the previous operator before recording the new one, so
 * results chain left to right. Memory keys go to cacheValue, which stores the value in
 * AppPreferences under CACHE_KEY and treats tv_cal_m being shown as the flag that memory holds a
 * value.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.newexam.utils.oldutils.ArithUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.AppPreferences;

import org.qcode.qskinloader.SkinManager;

public class CalculatorDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private View view;
    int[] screenWidthHeight = null;
    //各键位
    private String[][] butValue = {
            {"C", "←", "√", "÷", "×"},
            {"MC", "7", "8", "9", "－"},
            {"MR", "4", "5", "6", "＋",}
    };
    /**
     * Keys whose label is contained in this string get the white style; with single-character
     * labels that means digits 4 to 9, and labels such as MC never match.
     */
    private String higthBut = "456789";
    /**
     * Last operator key pressed; caculate applies it to oldText and operatorNumber when the next
     * operator key comes.
     */
    private String operator = "";
    private String oldText = "";
    /**
     * True after an operator key, so the next digit replaces the display instead of being
     * appended.
     */
    private boolean inputDone = true;
    private String operatorNumber = "";//记录最后一次运算值
    private TextView tv_cal_value;
    private TextView tv_cal_m;
    /**
     * Key of the memory value in AppPreferences, so the value lives outside this dialog object.
     */
    private String CACHE_KEY = "AppPreference_cache";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is kept here because onCreateDialog needs it for inflating and measuring.
        this.context = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        screenWidthHeight = ExamUtils.getScreenWidthHeight(context);
        view = View.inflate(context, R.layout.view_calculator_dialog, null);
        initTextViews(view);
        LinearLayout lineMain = (LinearLayout) view.findViewById(R.id.ll_cal_main);
        addCalView(lineMain);
        final Dialog dialog = new Dialog(context, R.style.takePhotoDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //修改x坐标,y坐标代表控件距离屏幕的距离
        params.x = 0;
        // y takes the second element of the array from ExamUtils.getScreenWidthHeight.
        params.y = screenWidthHeight[1];
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Fixed keys from the layout share this onClick; only the close icon has its own listener,
     * which dismisses directly.
     */
    private void initTextViews(View view) {
        tv_cal_value = (TextView) view.findViewById(R.id.tv_cal_value);
        tv_cal_m = (TextView) view.findViewById(R.id.tv_cal_m);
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

    //行数
    private void addCalView(LinearLayout lineMain) {
        LinearLayout.LayoutParams lineParms = null;//底图布局参数
        LinearLayout.LayoutParams textViewLayoutParams = null;//文本按钮布局参数
        // Three rows of five keys, one per butValue cell, so the loop bounds match the array's 3
        // by 5 size.
        for (int i = 0; i < 3; i++) {
            LinearLayout line = new LinearLayout(context);
            lineParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The -1 bottom margin makes each row overlap the next by one pixel.
            lineParms.setMargins(0, 0, 0, -1);
            line.setLayoutParams(lineParms);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setBackgroundResource(R.color.common_content_bg_color);
            SkinManager.with(line).addViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
            for (int j = 0; j < 5; j++) {
                TextView textView = new TextView(context);
                textViewLayoutParams = getTextViewLayoutparams();
                //横向均分按钮
                textView.setLayoutParams(textViewLayoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setText(butValue[i][j]);
                // Generated keys use their label's hash code as ID; onClick acts on their label
                // text, not on this ID.
                textView.setId(butValue[i][j].hashCode());
                // Only the first key, C, is red and gets the skin alpha.
                if (i == 0 && j == 0) {
                    textView.setTextColor(getResources().getColor(R.color.red));
                    SkinManager.with(textView).addViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_gray_button));
                }
                if (higthBut.contains(butValue[i][j])) {//白色表
                    //设置背景
                    textView.setBackgroundResource(R.drawable.button_cal_white_selector);
                    SkinManager.with(textView).addViewAttrs("background", R.drawable.button_cal_white_selector).applySkin(false);
                    textView.setTextSize(21);
                } else {
                    //设置背景
                    textView.setBackgroundResource(R.drawable.button_cal_gray_selector);
                    SkinManager.with(textView).addViewAttrs("background", R.drawable.button_cal_gray_selector).applySkin(false);
                    textView.setTextSize(22);
                }
                textView.setOnClickListener(this);
                line.addView(textView);
            }
            // Rows go in from index 1, so whatever child sits at index 0 of ll_cal_main stays
            // above them and later children move below.
            lineMain.addView(line, i + 1);
        }
    }

    //占屏幕比例
    private LinearLayout.LayoutParams getTextViewLayoutparams() {
        // Zero width with weight 1 lets the five 74dp-high keys of a row share its width equally.
        int textViewHeight = ExamUtils.dp2px(context, 74f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, textViewHeight);
        layoutParams.weight = 1;
        return layoutParams;
    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Every view that uses this listener must be a TextView, since its label chooses the
        // action.
        TextView textView = (TextView) v;
        if (v.getId() == R.id.tv_cal_gone) {
            dismiss();
            return;
        }
        // With an empty display, the operator, clear, backspace and root keys only reset
        // operatorNumber.
        if ("＋C←√÷×－".contains(textView.getText()) && TextUtils.isEmpty(tv_cal_value.getText())) {
            operatorNumber = "";
            return;
        }
        //退格
        if ("←".equals(textView.getText()) && !TextUtils.isEmpty(tv_cal_value.getText())) {
            // Drops the last character of the trimmed display and makes the rest the current
            // operand, e.g. 123 becomes 12.
            String text = tv_cal_value.getText().toString().trim();
            tv_cal_value.setText(text.substring(0, text.length() - 1));
            operatorNumber = text.substring(0, text.length() - 1);
            return;
        }
        //清空
        if ("C".equals(textView.getText()) && !TextUtils.isEmpty(tv_cal_value.getText())) {
            tv_cal_value.setText("");
            operatorNumber = "";
            oldText = "";
            operator = "";
            return;
        }
        //小数点逻辑(只允许存在一个小数点)
        if (tv_cal_value.getText().toString().contains(".") && ".".equals(textView.getText())) {
            return;
        }
        //存储器
        if ("MCMRMSM+".contains(textView.getText())) {
            cacheValue(textView.getText());
            return;
        }
        // Operators, including =, first finish the pending operation, then become the next
        // operator, with the display as left operand. Trace: 7, ＋, 3, = passes 7 and 3 to
        // ArithUtil.add3 and shows its result; a second = finds operatorNumber empty, so nothing
        // is computed.
        if ("√÷×－＋=".contains(textView.getText())) {
            // need to do  caculation
            caculate(textView.getText());
            operator = textView.getText().toString();
            oldText = tv_cal_value.getText().toString();
            operatorNumber = "";
            inputDone = true;
        } else {
            // The first digit after an operator replaces the display; later digits are appended
            // until the text is 15 characters long, dots included, and then a toast refuses more.
            if (inputDone) {
                tv_cal_value.setText(textView.getText().toString());
                inputDone = false;
            } else {
                if (tv_cal_value.getText().length() >= 15) {
                    ToastUtil.showShort(context, (CharSequence) "最大能输入15位有效数字");
                } else {
                    tv_cal_value.append(textView.getText().toString());
                }
            }
            // The display becomes the right operand for the next operator key.
            operatorNumber = tv_cal_value.getText().toString();
        }
        tv_cal_value.requestFocus(View.FOCUS_RIGHT);
    }

    //存储器处理  MC MR MS M+
    private void cacheValue(CharSequence text) {
        // MC removes the stored value and hides tv_cal_m.
        if ("MC".equals(text)) {//清除存储器
            AppPreferences.getInstance().remove2(CACHE_KEY);
            tv_cal_m.setVisibility(View.GONE);
        } else if ("MS".equals(text) && EbookUtils.isNumeric(tv_cal_value.getText().toString())) {//存储数值
            AppPreferences.getInstance().saveString(CACHE_KEY, tv_cal_value.getText().toString());
            tv_cal_m.setVisibility(View.VISIBLE);
        } else if ("MR".equals(text)) {
            // MR and M+ test tv_cal_m rather than the store itself; reads fall back to "0".
            if (tv_cal_m.isShown()) {
                //取数值
                String cacheValue = AppPreferences.getInstance().getString(CACHE_KEY, "0");
                tv_cal_value.setText(cacheValue);
                operatorNumber = cacheValue;
            } else {
                ToastUtil.showShort(context, (CharSequence) "存储器中没有数值");
            }
        } else if ("M+".equals(text)) {
            if (!tv_cal_m.isShown()) {
                ToastUtil.showShort(context, (CharSequence) "存储器中没有数值");
            } else if (tv_cal_m.isShown() && tv_cal_value.getText().length() > 0) {
                //累加
                String cacheValue = AppPreferences.getInstance().getString(CACHE_KEY, "0");
                // The stored value and the display go to ArithUtil.add3; its result is shown and
                // saved back as the new stored value.
                tv_cal_value.setText(ArithUtil.add3(cacheValue, tv_cal_value.getText().toString()));
                AppPreferences.getInstance().saveString(CACHE_KEY, tv_cal_value.getText().toString());
            }
        }


    }

    //按上一次的运算符计算结果，开方直接对当前值计算
    private void caculate(CharSequence text) {
        if ("√".equals(text)) {
            String textNumber = tv_cal_value.getText().toString();
            if (TextUtils.isEmpty(textNumber)) {
                return;
            }
            // ArithUtil.sqrt's result replaces the display; onClick then records √ as the
            // operator, like any other operator key.
            tv_cal_value.setText(String.valueOf(ArithUtil.sqrt(textNumber, 5)));
            return;
        }
        // Nothing is computed until both a left operand and a newly typed right operand exist;
        // otherwise oldText is cleared, and onClick then fills it again from the display.
        if (!TextUtils.isEmpty(oldText) && !TextUtils.isEmpty(operatorNumber)) {
            //加
            if ("＋".equals(operator)) {
                tv_cal_value.setText(ArithUtil.add3(oldText, operatorNumber));
                //减
            } else if ("－".equals(operator)) {
                tv_cal_value.setText(ArithUtil.subtract3(oldText, operatorNumber));
                //乘
            } else if ("×".equals(operator)) {
                String text1 = ArithUtil.multiply3(oldText, operatorNumber);
                // A product longer than 16 characters is not shown: after the toast the display
                // keeps the right operand, which onClick then takes as the new left operand.
                if (text1.length() > 16) {
                    ToastUtil.showShort(context, (CharSequence) "输入的已超出计算范围");
                    return;
                }
                tv_cal_value.setText(text1);
                //除
            } else if ("÷".equals(operator)) {
                // Division passes 5 as its last argument, the same value given to sqrt.
                tv_cal_value.setText(String.valueOf(ArithUtil.divide(oldText, operatorNumber, 5)));
            }
        } else {
            oldText = "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The skin is applied to the whole dialog view each time the dialog starts.
        SkinManager.with(view).applySkin(true);
    }
}

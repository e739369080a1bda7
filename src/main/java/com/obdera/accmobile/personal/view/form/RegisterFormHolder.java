/*
 * Builds a phone-registration form in code rather than from XML. It uses a vertical layout holding
 * a row with the phone field and a "get code" button, a thin divider, the code field and another
 * divider. The hints are Chinese prompts for the phone number and the code. The getters expose the
 * fields and the button so callers can read input and attach click handling.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.holder.BaseHolder;
import com.obdera.framework.util.AppStatus;

public class RegisterFormHolder extends BaseHolder<Object, Object> {

    private EditText phoneEdit;

    private EditText codeEdit;

    private TextView codeButton;

    /**
     * Index 0 is the phone hint and index 1 is the code hint, used by createPhoneRow and
     * createCodeField.
     */
    private String[] hints={"请输入您的手机号码","请输入正确的验证码"};

    private LinearLayout rootLayout;

    public RegisterFormHolder(Context context) {
        // No view is passed to BaseHolder, so getView is overridden to return rootLayout.
        super(null);
        rootLayout= RootLayoutHolder.createRootLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);
        // initLayout assigns a new layout to rootLayout, so the layout created above is not the
        // one getView returns.
        initLayout(context);
    }


    /**
     * Scales a text size by the device density relative to a base density. With density 3 and
     * baseDensity 2, 19 becomes 28.5. The result goes to setTextSize, which reads it as sp.
     */
    private float scaledSize(int size){
        return size * AppStatus.density / AppStatus.baseDensity;
    }

    private void createPhoneRow(Context context){
        LinearLayout phoneRow=new LinearLayout(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneRow.setBackgroundColor(Color.WHITE);
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        phoneRow.setLayoutParams(params);

        //textfield
        params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneEdit=new EditText(context);
        phoneEdit.setHint(hints[0]);
        phoneEdit.setBackgroundColor(Color.WHITE);
        phoneEdit.setTextSize(scaledSize(19));
        phoneEdit.setPadding(15, 35, 35, 35);
        // Both children are MATCH_PARENT wide, so these weights decide how the row's width is
        // shared between the field and the button.
        params.weight=0.7f;
        params.bottomMargin=(int) ( 1 * AppStatus.density);
        phoneEdit.setLayoutParams(params);
        phoneRow.addView(phoneEdit);

        //vertify button
        codeButton = new TextView(context);
        codeButton.setText("获取验证码");
        codeButton.setTextSize(scaledSize(15));
        codeButton.setTextColor(context.getResources().getColor(R.color.acc_main_color));
        codeButton.setBackgroundResource(R.drawable.register_vertify_selector);
        codeButton.setPadding(15,15,15,15);
        codeButton.setGravity(Gravity.CENTER_HORIZONTAL);
        params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight=1;
        params.gravity=Gravity.CENTER_VERTICAL;
        // The margin is multiplied by density so it keeps the same physical size; at density 3 it
        // is 75 px.
        params.rightMargin= (int) (25 * AppStatus.density);
        codeButton.setLayoutParams(params);
        phoneRow.addView(codeButton);

        rootLayout.addView(phoneRow);
    }

    private void createCodeField(Context context){
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        codeEdit=new EditText(context);
        codeEdit.setTextSize(scaledSize(19));
        codeEdit.setPadding(15,35,35,35);
        codeEdit.setBackgroundColor(Color.WHITE);
        codeEdit.setHint(hints[1]);
        codeEdit.setLayoutParams(params);
        rootLayout.addView(codeEdit);
    }

    private void createDivider(Context context){
        View divider=new View(context);
        // The height is one density unit, for example 3 px at density 3, and the colour matches
        // the root background.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ( 1* AppStatus.density));
        divider.setBackgroundColor(Color.parseColor("#ededed"));
        divider.setLayoutParams(params);
        rootLayout.addView(divider);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    /**
     * The order of the create calls below sets the on-screen order from top to bottom. Each call
     * appends to rootLayout, so it must already be assigned.
     */
    protected void initLayout(Context context){
        rootLayout=new LinearLayout(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#ededed"));

        createPhoneRow(context);
        createDivider(context);
        createCodeField(context);
        createDivider(context);
    }


    public TextView getCodeButton(){
        return codeButton;
    }

    public EditText getPhoneEdit(){
        return phoneEdit;
    }

    public EditText getCodeEdit(){
        return codeEdit;
    }

}

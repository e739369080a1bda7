/*
 * Builds a vertical list in code with two tappable rows. One row opens phone editing with the
 * session's current phone number, and the other opens the login-device screen.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.config.UserSession;

/**
 * 账号安全：修改绑定手机、查看登录设备
 */
public class SafeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号安全");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createItem("修改手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read from UserSession at tap time, so a number changed after
                // onCreate is still current. What the true flag means is decided inside
                // PhoneEditAct.
                PhoneEditAct.start(SafeActivity.this, UserSession.getPhone(), true);
            }
        }));
        layout.addView(createItem("登录设备", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafeActivity.this, HisDeviceActivity.class));
            }
        }));
        setContentView(layout);
    }

    private TextView createItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 16dp to pixels. At density 2.0 this gives 32px on each side; the cast drops
        // fractions, so 2.75 gives 44 rather than 44.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(listener);
        return item;
    }
}

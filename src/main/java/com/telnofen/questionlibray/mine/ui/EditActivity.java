/*
 * Edits one text value on a screen built in code. start passes the item type and current value as
 * extras, and onCreate fills an EditText with that value. Save posts an EventEntity holding the
 * type and the trimmed text on the default EventBus under the tag "TAG_REFRESH_PERSONAL_INFO",
 * then closes the screen. Receivers subscribed to that tag tell the items apart by type.
 */
package com.telnofen.questionlibray.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.EventEntity;

import org.simple.eventbus.EventBus;

/**
 * 编辑一项个人资料（1 昵称、2 简介、4 介绍、5 付费金额）：保存时把新值连同类型发回资料页。
 */
public class EditActivity extends Activity {

    public static void start(Context context, int type, String value) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "type" extra this is 0, and 0 is posted as it is.
        final int type = getIntent().getIntExtra("type", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setText(getIntent().getStringExtra("value"));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventEntity entity = new EventEntity();
                entity.setType(type);
                // Trimmed before sending, so "  abc " goes out as "abc". Input made only of spaces
                // goes out as an empty string, because nothing here stops it.
                entity.setInfo(input.getText().toString().trim());
                // The tag must match the subscriber's tag exactly, or no one receives the event.
                EventBus.getDefault().post(entity, "TAG_REFRESH_PERSONAL_INFO");
                finish();
            }
        });
        root.addView(input);
        root.addView(save);
        setContentView(root);
    }
}

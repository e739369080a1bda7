/*
 * Builds the sheet in code: two choice rows and a grey cancel row, stacked vertically, full width
 * and pinned to the bottom of the screen. Every row closes the dialog before anything else
 * happens. The two choice rows then call overridable handlers, so a subclass can change behaviour
 * while setItems changes labels and icons.
 */
package com.obdera.accmobile.shopping.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部两项选择框。默认两项为“拍照”“相册”：拍照交给宿主页面的拍照方法，相册以请求码 28 打开系统相册；
 * 调用方可覆写两项的点击并用 setItems 换成自己的文字（如性别“男”“女”）。
 */
public class GenderPickerDialog extends Dialog {

    /**
     * The gallery result comes back to the host activity's onActivityResult with this code, so the
     * host must check for it.
     */
    public static final int REQUEST_ALBUM = 28;

    /** 选项不带图标 */
    public static int defaultIcon = 0;

    public static class GenderItem {
        public String label;
        public int icon;

        public GenderItem(String label, int icon) {
            this.label = label;
            this.icon = icon;
        }
    }

    private final Context context;
    private final TextView firstView;
    private final TextView secondView;

    public GenderPickerDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        firstView = createItem("拍照");
        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every tap before the handler runs, whether or not the
                // handler then does anything.
                dismiss();
                onMaleClick();
            }
        });
        secondView = createItem("相册");
        secondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onFemaleClick();
            }
        });
        TextView cancel = createItem("取消");
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(firstView);
        layout.addView(secondView);
        layout.addView(cancel);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createItem(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        // Converts 48 dp to pixels with the screen density and truncates the result: at density
        // 2.75 that is 132 px, at 1.5 it is 72 px.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * 用给定的前两项替换默认文字
     */
    public void setItems(List<GenderItem> items) {
        // A null or empty list keeps both default labels. With one item only the first row
        // changes, and items past the second are ignored.
        List<GenderItem> list = items == null ? new ArrayList<GenderItem>() : items;
        if (list.size() > 0) {
            setItem(firstView, list.get(0));
        }
        if (list.size() > 1) {
            setItem(secondView, list.get(1));
        }
    }

    private void setItem(TextView view, GenderItem item) {
        view.setText(item.label);
        // item.icon is a drawable resource id drawn to the left of the text. 0, the value of
        // defaultIcon, leaves the row without an icon.
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
    }

    /**
     * 第一项：拍照
     */
    public void onMaleClick() {
        // Only these two host types react; from any other context the tap just closes the dialog.
        if (context instanceof ChatWebActivity) {
            ((ChatWebActivity) context).openCamera();
        } else if (context instanceof PubH5DetailAcitivty) {
            ((PubH5DetailAcitivty) context).takePhoto();
        }
    }

    /**
     * 第二项：相册
     */
    public void onFemaleClick() {
        // A context that is not an Activity cannot receive a result, so nothing is started in that
        // case.
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(intent, REQUEST_ALBUM);
        }
    }
}

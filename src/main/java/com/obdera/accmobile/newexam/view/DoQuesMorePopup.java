/*
 * Builds a pop-up menu for the question screen offering a calculator, three text-size choices and
 * a day/night skin switch. createPopup inflates the layout and passes it to the constructor. The
 * constructor configures the window, then binds the views, registers this popup as their click
 * handler, highlights the stored text size and styles the current skin. onClick routes each tap:
 * calculator and text-size choices go to the MoreActionListener given to setMoreActionListener,
 * while either mode button toggles the skin through SkinConfig and announces it on the EventBus.
 * Every click ends by dismissing the popup.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.entity.SkinChangeEvent;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;
import com.obdera.accmobile.widget.skinloader.ui.widget.SkinPopupWindow;

import org.simple.eventbus.EventBus;

/**
 * 做题界面更多弹出popwindow
 */
public class DoQuesMorePopup extends SkinPopupWindow implements View.OnClickListener {

    /**
     * Receives the choices the popup does not handle itself; onTextSizeSelected is given a pixel
     * size read from the text_xlarge, text_large or text_normal dimension, not a view id.
     */
    public interface MoreActionListener {
        void onCalculatorClick();

        void onTextSizeSelected(int textSize);
    }

    // root
    private LinearLayout rootLayout;
    // 计算器
    private TextView calculatorView;
    // 大字体
    private TextView bigTextView;
    // 正常字体
    private TextView normalTextView;
    // 小字体
    private TextView smallTextView;
    // 日间模式
    private TextView dayModeView;
    // 夜间模式
    private TextView normalModeView;
    // 横线
    private View line1;
    // 横线2
    private View line2;

    // 操作回调
    private MoreActionListener listener;
    /**
     * Read from the application context once per instance; every color, drawable and dimension
     * lookup in this class goes through it.
     */
    private Resources r = ModelApplication.getAppContext().getResources();

    public static DoQuesMorePopup createPopup(Context context) {
        // Inflated with a null parent, so layout attributes on the XML root are not applied; the
        // WRAP_CONTENT size set in setupWindow governs instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_do_ques_more, null);

        DoQuesMorePopup popup = new DoQuesMorePopup(contentView);

        return popup;
    }

    public DoQuesMorePopup(View contentView) {
        super(contentView);
        // The window is configured first; enableSkin then binds all the view fields that
        // selectTextSize, refreshSkin and onClick dereference, so it must run before any click can
        // arrive.
        setupWindow();
        enableSkin(contentView);
    }

    private void setupWindow() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background, together with outside-touchable and focusable, lets touches
        // outside the window and the back key dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        this.setOutsideTouchable(true);

        this.setFocusable(true);
    }

    /**
     * 选择字体
     */
    private void selectTextSize(int textSizeId) {
        // Exactly one of the three size buttons gets the selected background and white text, and
        // the other two get the unselected style; an id matching no case leaves all three
        // unchanged. Example: R.id.text_size_normal highlights normalTextView and resets
        // smallTextView and bigTextView.
        switch (textSizeId) {
            case R.id.text_size_big:
                bigTextView.setBackgroundResource(R.drawable.bg_selected_update_textsize);
                bigTextView.setTextColor(((r.getColor(R.color.white))));

                normalTextView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
                normalTextView.setTextColor(r.getColor(R.color.text_update_textsize));

                smallTextView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
                smallTextView.setTextColor(r.getColor(R.color.text_update_textsize));
                break;
            case R.id.text_size_normal:
                normalTextView.setBackgroundResource(R.drawable.bg_selected_update_textsize);
                normalTextView.setTextColor(((r.getColor(R.color.white))));

                smallTextView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
                smallTextView.setTextColor(r.getColor(R.color.text_update_textsize));

                bigTextView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
                bigTextView.setTextColor(r.getColor(R.color.text_update_textsize));
                break;
            case R.id.text_size_small:
                smallTextView.setBackgroundResource(R.drawable.bg_selected_update_textsize);
                smallTextView.setTextColor(((r.getColor(R.color.white))));

                normalTextView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
                normalTextView.setTextColor(r.getColor(R.color.text_update_textsize));

                bigTextView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
                bigTextView.setTextColor(r.getColor(R.color.text_update_textsize));
                break;
        }
    }


    /**
     * 初始化控件并使用皮肤
     */
    private void enableSkin(View skinView) {
        // Binding must precede the listener registration and styling calls below, which all
        // dereference these fields.
        rootLayout = (LinearLayout) skinView.findViewById(R.id.root_content);

        calculatorView = (TextView) skinView.findViewById(R.id.do_ques_calculator);

        bigTextView = (TextView) skinView.findViewById(R.id.text_size_big);
        normalTextView = (TextView) skinView.findViewById(R.id.text_size_normal);
        smallTextView = (TextView) skinView.findViewById(R.id.text_size_small);

        dayModeView = (TextView) skinView.findViewById(R.id.day_mode);
        normalModeView = (TextView) skinView.findViewById(R.id.night_mode);

        line1 = skinView.findViewById(R.id.line_1);
        line2 = skinView.findViewById(R.id.line_2);

        calculatorView.setOnClickListener(this);
        bigTextView.setOnClickListener(this);
        normalTextView.setOnClickListener(this);
        smallTextView.setOnClickListener(this);
        dayModeView.setOnClickListener(this);
        normalModeView.setOnClickListener(this);

        // refreshSkin is called only here, so the mode buttons show the skin that was current when
        // this popup was built.
        initTextSize();
        refreshSkin();
    }

    /**
     * 刷新皮肤
     */
    private void refreshSkin() {
        int dividerId;
        // The night branch highlights normalModeView and the day branch highlights dayModeView;
        // both set the same properties with the roles swapped, and each picks the divider color
        // that both lines receive afterwards.
        if (!SkinConfig.getInstance().isDayMode()) {
            // 夜间模式
            rootLayout.setBackgroundResource(R.drawable.do_ques_bg_menu_night);

            // setCompoundDrawablesWithIntrinsicBounds sizes each drawable to its intrinsic size.
            dayModeView.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.day_mode_unselected), null, null, null);
            normalModeView.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.night_mode_selected), null, null, null);

            normalModeView.setBackgroundResource(R.drawable.bg_selected_update_textsize);
            normalModeView.setTextColor(r.getColor(R.color.white));
            dayModeView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
            dayModeView.setTextColor(r.getColor(R.color.text_update_textsize));

            dividerId = R.color.common_line_color_night;
        } else {
            // 日间模式
            rootLayout.setBackgroundResource(R.drawable.do_ques_bg_menu);

            dayModeView.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.day_mode_selected), null, null, null);
            normalModeView.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.night_mode_unselected), null, null, null);

            dayModeView.setBackgroundResource(R.drawable.bg_selected_update_textsize);
            dayModeView.setTextColor(r.getColor(R.color.white));
            normalModeView.setBackgroundResource(R.drawable.bg_unselected_update_textsize);
            normalModeView.setTextColor(r.getColor(R.color.text_update_textsize));

            dividerId = R.color.common_line_color;
        }
        line1.setBackgroundResource(dividerId);
        line2.setBackgroundResource(dividerId);
    }

    /**
     * 初始化字体大小
     */
    private void initTextSize() {
        // The stored size is compared with three dimension values in pixels, and largeVisibility
        // holds the text_large size. A value matching none of them leaves all three buttons
        // unhighlighted; if two dimensions resolve to the same pixel size, the earlier branch
        // wins.
        int userTextSize = AppPreferences.getInstance2().getUserTextSize();
        int largeVisibility = r.getDimensionPixelSize(R.dimen.text_large);
        if (userTextSize == r.getDimensionPixelSize(R.dimen.text_xlarge)) {
            // 超大
            selectTextSize(R.id.text_size_big);
        } else if (userTextSize == largeVisibility) {
            // 一般
            selectTextSize(R.id.text_size_normal);
        } else if (userTextSize == r.getDimensionPixelSize(R.dimen.text_normal)) {
            // 小
            selectTextSize(R.id.text_size_small);
        }
    }

    /**
     * 切换皮肤
     */
    private void postSkinChangeEvent() {
        // Both mode buttons reach this method, so pressing the already selected mode still calls
        // toggleSkin. Only when the skin is applied is a SkinChangeEvent with isChange 0 posted
        // under the tag skin_change_event_tag, so subscribers must register with that tag to
        // receive it. A failed apply posts nothing.
        SkinConfig.getInstance().toggleSkin(new SkinConfig.OnSkinChangeListener() {
            @Override
            public void onSkinApplied() {
                SkinChangeEvent event = new SkinChangeEvent();
                event.setIsChange(0);
                EventBus.getDefault().post(event, "skin_change_event_tag");
            }

            @Override
            public void onSkinApplyFailed() {

            }
        });
    }

    public void setMoreActionListener(MoreActionListener moreActionListener) {
        listener = moreActionListener;
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to ViewClickTracker before it is handled.
        ViewClickTracker.onClick(v);
        // The day and night ids share one case. The calculator and size cases call listener
        // directly, so setMoreActionListener must be called before the popup is shown.
        switch (v.getId()) {
            case R.id.day_mode:
            case R.id.night_mode:
                postSkinChangeEvent();
                break;
            case R.id.do_ques_calculator:
                listener.onCalculatorClick();
                break;
            case R.id.text_size_big:
                selectTextSize(v.getId());
                // The big button passes the pixel size of text_xlarge, and the normal and small
                // buttons pass text_large and text_normal. This is the same mapping initTextSize
                // uses to restore the choice when a popup is created.
                listener.onTextSizeSelected(r.getDimensionPixelSize(R.dimen.text_xlarge));
                break;
            case R.id.text_size_normal:
                selectTextSize(v.getId());
                listener.onTextSizeSelected(r.getDimensionPixelSize(R.dimen.text_large));
                break;
            case R.id.text_size_small:
                selectTextSize(v.getId());
                listener.onTextSizeSelected(r.getDimensionPixelSize(R.dimen.text_normal));
                break;
        }
        // Runs after every branch, including ids that match no case.
        dismiss();
    }
}

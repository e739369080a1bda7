/*
 * A group of playback settings rows. It shows the play mode, a continue-playing checkbox and the
 * isAllowNotWifi checkbox, and it opens the more-settings screen or a video/audio option dialog.
 * Values come from AppPreferences and PlayerSettings. refresh loads them into the views, and the
 * checkbox listeners write each change straight back to PlayerSettings. Unlike
 * SettingDownloadView, bindViews itself runs refresh and the listener setup after looking up the
 * views.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.personal.activity.SettingPlayMore;
import com.obdera.dlplayer.PlayerSettings;

public class SettingPlayView extends LinearLayout {
    private TextView modeText;
    private CheckBox goOnCheck;
    private CheckBox mobileNetCheck;
    private RelativeLayout moreLayout;
    private RelativeLayout defaultLayout;
    /**
     * The constructor context, used to build the option dialog.
     */
    private Context context;


    @SuppressLint("NewApi")
    public SettingPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    public SettingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SettingPlayView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout a child of this view. All further setup
     * happens inside bindViews.
     */
    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View mRootView = mInflater.inflate(R.layout.setting_play_layout,
                this, true);
        bindViews(mRootView);
    }


    /**
     * Play mode 0 shows the video label, and any other value shows the audio label. A call made
     * after the listeners exist that changes a checkbox state fires its listener, which writes the
     * same value back to PlayerSettings.
     */
    public void refresh() {
        if (AppPreferences.getInstance2().getMediaCheck() == 0) {
            modeText.setText(R.string.setting_play_video);
        } else {
            modeText.setText(R.string.setting_play_audio);
        }
        if (PlayerSettings.getInstance().isContinuedPlay()) {
            goOnCheck.setChecked(true);
        } else {
            goOnCheck.setChecked(false);
        }
        mobileNetCheck.setChecked(PlayerSettings.getInstance()
                .isAllowNotWifi());
    }


    /**
     * The views must be assigned before refresh, which dereferences modeText and both checkboxes.
     */
    protected void bindViews(View rootView) {
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.more_setting_play);
        goOnCheck = (CheckBox) rootView.findViewById(R.id.play_goon_check);
        modeText = (TextView) rootView.findViewById(R.id.play_model);
        mobileNetCheck = (CheckBox) rootView.findViewById(R.id.mobile_net_check);
        defaultLayout = (RelativeLayout) rootView.findViewById(R.id.play_default);
        // refresh runs before setupCheckListeners, so setting the initial checkbox states does not
        // trigger the listeners or their click tracking.
        refresh();
        setupCheckListeners();
        setupClickListeners();
    }

    public void setupCheckListeners() {
        // Each listener first reports the change to ViewClickTracker and then updates the setting.
        CompoundButton.OnCheckedChangeListener goOnListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, arg0, isChecked);
                // Both branches store the new checked state as the continue-playing setting.
                if (isChecked) {
                    PlayerSettings.getInstance().setContinuedPlay(true);
                } else {
                    PlayerSettings.getInstance().setContinuedPlay(false);
                }

            }
        };
        goOnCheck.setOnCheckedChangeListener(goOnListener);
        CompoundButton.OnCheckedChangeListener netListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, arg0, isChecked);
                // The checked state is written straight through with no confirmation, unlike the
                // download toggle.
                PlayerSettings.getInstance().setAllowNotWifi(isChecked);
            }
        };
        mobileNetCheck.setOnCheckedChangeListener(netListener);
    }


    public void setupClickListeners() {
        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getContext(),
                        SettingPlayMore.class);
                getContext().startActivity(intent);

            }
        });
        defaultLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                OptionDialog exitDialog = new OptionDialog(context,
                        R.style.MyDialogStyle);
                String tag[] = new String[]{"视频", "音频"};
                // TYPE_PLAY selects the play mode in OptionDialog, which differs from
                // the TYPE_DOWNLOAD used for the download setting. The result is shown in modeText.
                exitDialog.setData(OptionDialog.TYPE_PLAY, tag, modeText);
                exitDialog.show();

            }
        });
    }


}

/*
 * A popup panel for changing screen brightness, choosing between the system player and a
 * variable-bitrate player, picking one of seven fixed playback speeds and picking one of five
 * aspect-ratio modes. init inflates the layout, caches its controls, routes every button click to
 * onClick and paints the highlighted choices from the PlayerSettings singleton, which holds the
 * shared state that all redraws read back. Each choice is written to PlayerSettings first, and
 * then the optional VideoActionListener is told; when its callback returns true, the dialog
 * dismisses itself. showAt repaints brightness and player type on every opening, so changes made
 * while the popup was hidden appear.
 */
package com.obdera.dlplayer.base.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.video.dialog.PopupScreenBase;
import com.obdera.dlplayer.util.PlayerUtil;

/**
 * des: 视频格式的设置
 */
public class VideoSettingDialog extends PopupScreenBase implements View.OnClickListener {
    // 音量设置
    public SeekBar audioSeekBar;
    // 亮度设置
    protected SeekBar lightSeekBar;
    // 播放器切换
    private Button systemButton;
    // 变码率播放切换
    private Button varButton;

    // 倍速切换
    public RelativeLayout speedLayout;
    private Button speed08Button;
    private Button speed10Button;
    private Button speed12Button;
    private Button speed14Button;
    private Button speed16Button;
    private Button speed18Button;
    private Button speed20Button;

    // 屏幕格式设置
    private Button screenWrapButton;
    private Button screenNormalButton;
    private Button screenMatchButton;
    private Button screen169Button;
    private Button screen43Button;

    /**
     * Holds the inflated layout that becomes the popup content; it is protected, so subclasses can
     * look up further views in it.
     */
    protected View rootView;
    private VideoActionListener listener;

    public VideoSettingDialog(Context context) {
        super(context);
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }


    /**
     * Views must be looked up before the listener wiring and the update calls below, because those
     * calls touch the fields directly.
     */
    @Override
    public void init(Context context) {
        // Inflated without a parent, so the detached layout root is returned; setContentView
        // attaches it at the end of init.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        // The outer container is passed to setClickListeners, so a tap on it reaches the
        // dlplayer_video_setting branch of onClick and dismisses the popup.
        RelativeLayout rootContainer = (RelativeLayout) rootView.findViewById(R.id.dlplayer_video_setting);
        audioSeekBar = (SeekBar) rootView.findViewById(R.id.dlplayer_video_audio_progress);
        lightSeekBar = (SeekBar) rootView.findViewById(R.id.dlplayer_video_light_progress);

        systemButton = (Button) rootView.findViewById(R.id.dlplayer_video_type_system);
        speedLayout = (RelativeLayout) rootView.findViewById(R.id.dlplayer_video_speed_setting);
        varButton = (Button) rootView.findViewById(R.id.dlplayer_video_type_var);
        speed08Button = (Button) rootView.findViewById(R.id.dlplayer_video_speed_0x8);
        speed10Button = (Button) rootView.findViewById(R.id.dlplayer_video_speed_1x0);
        speed12Button = (Button) rootView.findViewById(R.id.dlplayer_video_speed_1x2);
        speed14Button = (Button) rootView.findViewById(R.id.dlplayer_video_speed_1x4);
        speed16Button = (Button) rootView.findViewById(R.id.dlplayer_video_speed_1x6);
        speed18Button = (Button) rootView.findViewById(R.id.dlplayer_video_speed_1x8);
        speed20Button = (Button) rootView.findViewById(R.id.dlplayer_video_speed_2x0);
        screenWrapButton = (Button) rootView.findViewById(R.id.dlplayer_video_screen_wrap);
        screenNormalButton = (Button) rootView.findViewById(R.id.dlplayer_video_screen_normal);
        screenMatchButton = (Button) rootView.findViewById(R.id.dlplayer_video_screen_match);
        screen169Button = (Button) rootView.findViewById(R.id.dlplayer_video_screen_16_9);
        screen43Button = (Button) rootView.findViewById(R.id.dlplayer_video_screen_4_3);

        // The progress is seeded before the change listener is attached, so this call does not
        // write back into the window brightness.
        lightSeekBar.setProgress(getBrightness());

        setClickListeners(rootContainer, systemButton, varButton, screenWrapButton, screenNormalButton,
                screenMatchButton, screen169Button, screen43Button, speed08Button, speed10Button, speed12Button,
                speed14Button, speed16Button, speed18Button, speed20Button);
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any later setProgress that changes the value, including
                // the one in updateTypeView, also rewrites the window brightness.
                setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The initial state comes from PlayerSettings. Passing false to setScreenMode only
        // repaints the buttons and does not notify the listener.
        updateTypeView();
        updateSpeedButtons();
        setScreenMode(PlayerSettings.getInstance().getAspectRatio(), false);
        setContentView(rootView);
    }

    /**
     * The speed row is hidden only when the system player is selected and the device runs an API
     * level below 23; in every other case it is shown and repainted.
     */
    private void updateTypeView() {
        lightSeekBar.setProgress(getBrightness());

        boolean isSystemPlayer = PlayerSettings.getInstance().isSystemPlayer();
        if (isSystemPlayer) {
            selectButton(systemButton);
            resetButtons(varButton);
            if (Build.VERSION.SDK_INT < 23) {
                //隐藏设置
                speedLayout.setVisibility(View.GONE);
            } else {
                //显示设置
                speedLayout.setVisibility(View.VISIBLE);
                updateSpeedButtons();
            }
        } else {
            //显示速度设置
            speedLayout.setVisibility(View.VISIBLE);
            updateSpeedButtons();
            selectButton(varButton);
            resetButtons(systemButton);
        }
    }

    /**
     * Subclasses may return another layout, but it must contain the seek bars and speed row,
     * because init and updateTypeView use those without null checks; missing buttons are
     * tolerated.
     */
    protected int getLayoutId() {
        return R.layout.dlplayer_video_setting_layout;
    }

    /**
     * Null entries are skipped, so a layout without some of the buttons still wires the rest.
     */
    protected void setClickListeners(View... views) {
        for (View v : views) {
            if (v == null) {
                continue;
            }
            v.setOnClickListener(this);
        }
    }

    /**
     * Returns brightness as 0–100. The window's screenBrightness is a 0–1 float and is negative
     * when the window follows the system default, which leads to the fallback below.
     */
    public int getBrightness() {
        if (context == null) {
            return 0;
        }
        int brightness = (int) (PlayerUtil.getActivity(context).getWindow().getAttributes().screenBrightness * 255);
        if (brightness < 0) {
            // 窗口未设置亮度时读取系统亮度，读取失败按 0 处理
            brightness = 0;
            try {
                brightness = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Integer division truncates: a window value of 0.5f gives 127 and then 49; a system value
        // of 255 gives 100.
        return brightness * 100 / 255;
    }

    /**
     * Only this activity's window is overridden; the system brightness setting is left untouched.
     */
    public void setBrightness(int progress) {
        if (context == null) {
            return;
        }

        Window window = PlayerUtil.getActivity(context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps 0–100 onto 0–255 before clamping. For example, 50 gives 127, which is stored as
        // 0.498f; an out-of-range 150 gives 382, which is clamped to 255.
        progress = progress * 255 / 100;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 255) {
            progress = 255;
        }
        lp.screenBrightness = progress / 255f;
        // The modified params only take effect once they are set back on the window.
        PlayerUtil.getActivity(context).getWindow().setAttributes(lp);
    }

    /**
     * Maps 0–100 onto the music stream's own range; with a maximum of 15, progress 50 gives 7.
     * Flags of 0 apply the change without showing the system volume UI.
     */
    public void setVolume(AudioManager mAudioManager, int progress) {
        if (mAudioManager == null) {
            return;
        }
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        progress = progress * streamMaxVolume / 100;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > streamMaxVolume) {
            progress = streamMaxVolume;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    /**
     * Inverse of setVolume: 7 of 15 gives 46, so a round trip drifts down because of truncation.
     * The zero-maximum guard prevents a division by zero.
     */
    public int getVolume(AudioManager mAudioManager) {
        if (mAudioManager == null) {
            return 0;
        }
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume == 0) {
            return 0;
        }
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume * 100 / maxVolume;
    }

    /**
     * Persists the choice and swaps the highlight. The caller handles the speed row and the
     * listener.
     */
    private void selectSystemType() {
        PlayerSettings.getInstance().enableSystemPlayer();
        selectButton(systemButton);
        resetButtons(varButton);
    }

    private void selectVarType() {
        PlayerSettings.getInstance().disableSystemPlayer();
        selectButton(varButton);
        resetButtons(systemButton);
    }

    /**
     * With a null context, only the text colour is skipped; the selected background is still
     * applied.
     */
    protected void selectButton(Button button) {
        if (button == null) {
            return;
        }

        button.setBackgroundResource(R.drawable.dlplayer_setting_btn_select_bg);
        if(context!=null)
        {
            button.setTextColor(ContextCompat.getColor(context, R.color.dlplayer_main_color));
        }
    }

    protected void resetButtons(Button... buttons) {
        for (Button button : buttons) {
            if (button != null) {
                button.setBackgroundResource(R.drawable.dlplayer_video_setting_btn_bg);
                button.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * The speed is stored and the buttons repainted before the listener runs, so the panel shows
     * the new speed even when the listener returns false and the popup stays open.
     */
    private void setSpeed(float newSpeed) {
        PlayerSettings.getInstance().setSpeed(newSpeed);
        updateSpeedButtons();
        if (listener != null && listener.onSpeedSelected(newSpeed)) {
            dismiss();
        }
    }

    /**
     * Exact float equality works when the stored speed is one of the literals passed by onClick;
     * any other value matches no branch and leaves the buttons as they were.
     */
    private void updateSpeedButtons() {
        float currentSpeed = PlayerSettings.getInstance().getSpeed();
        if (currentSpeed == 0.8f) {
            selectButton(speed08Button);
            resetButtons(speed10Button, speed12Button, speed14Button, speed16Button, speed18Button, speed20Button);
        } else if (currentSpeed == 1.0f) {
            selectButton(speed10Button);
            resetButtons(speed08Button, speed12Button, speed14Button, speed16Button, speed18Button, speed20Button);
        } else if (currentSpeed == 1.2f) {
            selectButton(speed12Button);
            resetButtons(speed08Button, speed10Button, speed14Button, speed16Button, speed18Button, speed20Button);
        } else if (currentSpeed == 1.4f) {
            selectButton(speed14Button);
            resetButtons(speed08Button, speed12Button, speed10Button, speed16Button, speed18Button, speed20Button);
        } else if (currentSpeed == 1.6f) {
            selectButton(speed16Button);
            resetButtons(speed08Button, speed12Button, speed14Button, speed10Button, speed18Button, speed20Button);
        } else if (currentSpeed == 1.8f) {
            selectButton(speed18Button);
            resetButtons(speed08Button, speed12Button, speed14Button, speed16Button, speed10Button, speed20Button);
        } else if (currentSpeed == 2.0f) {
            selectButton(speed20Button);
            resetButtons(speed08Button, speed12Button, speed14Button, speed16Button, speed18Button, speed10Button);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dlplayer_video_setting) {
            dismiss();
        } else if (i == R.id.dlplayer_video_type_system) {
            selectSystemType();
            if (Build.VERSION.SDK_INT < 23) {
                speedLayout.setVisibility(View.GONE);
            } else {
                speedLayout.setVisibility(View.VISIBLE);
                updateSpeedButtons();
            }
            // Switching to the system player calls onNextClick, while the variable-bitrate branch
            // below calls onRetryClick; in both cases the setting is saved before the callback
            // runs.
            if (listener != null && listener.onNextClick()) {
                dismiss();
                //更换成功隐藏设置框
            }
        } else if (i == R.id.dlplayer_video_type_var) {
            //使用变码率播放器
            selectVarType();
            speedLayout.setVisibility(View.VISIBLE);
            updateSpeedButtons();
            if (listener != null && listener.onRetryClick()) {
                //更换成功隐藏设置框
                dismiss();
            }
        } else if (i == R.id.dlplayer_video_screen_wrap) {
            // Screen mode codes are 0 for normal, 2 for wrap, 3 for match, 4 for 16:9 and 5 for
            // 4:3; no button sends 1.
            setScreenMode(2, true);
        } else if (i == R.id.dlplayer_video_screen_normal) {
            setScreenMode(0, true);
        } else if (i == R.id.dlplayer_video_screen_match) {
            setScreenMode(3, true);
        } else if (i == R.id.dlplayer_video_screen_16_9) {
            setScreenMode(4, true);
        } else if (i == R.id.dlplayer_video_screen_4_3) {
            setScreenMode(5, true);
        } else if (i == R.id.dlplayer_video_speed_0x8) {
            setSpeed(0.8f);
            //0.8倍速
        } else if (i == R.id.dlplayer_video_speed_1x0) {
            //1.0倍速
            setSpeed(1f);
        } else if (i == R.id.dlplayer_video_speed_1x2) {
            //1.2倍速
            setSpeed(1.2f);
        } else if (i == R.id.dlplayer_video_speed_1x4) {
            //1.4倍速
            setSpeed(1.4f);
        } else if (i == R.id.dlplayer_video_speed_1x6) {
            //1.6倍速
            setSpeed(1.6f);
        } else if (i == R.id.dlplayer_video_speed_1x8) {
            //1.8倍速
            setSpeed(1.8f);
        } else if (i == R.id.dlplayer_video_speed_2x0) {
            //2.0倍速
            setSpeed(2f);
        }
    }

    /**
     * An unknown code, such as 1, highlights the normal button, but the listener still receives
     * the original code.
     */
    public void setScreenMode(int screenMode, boolean userChange) {
        switch (screenMode) {
            case 5:
                selectButton(screen43Button);
                resetButtons(screenNormalButton, screenWrapButton, screenMatchButton, screen169Button);
                break;
            case 4:
                selectButton(screen169Button);
                resetButtons(screenNormalButton, screenWrapButton, screenMatchButton, screen43Button);
                break;
            case 3:
                selectButton(screenMatchButton);
                resetButtons(screenNormalButton, screenWrapButton, screen169Button, screen43Button);
                break;
            case 2:
                selectButton(screenWrapButton);
                resetButtons(screenNormalButton, screenMatchButton, screen169Button, screen43Button);
                break;
            case 0:
            default:
                selectButton(screenNormalButton);
                resetButtons(screen43Button, screenWrapButton, screenMatchButton, screen169Button);
                break;
        }
        // When userChange is false, as in init, the listener is skipped, so repainting never
        // triggers a player change.
        if (listener != null && userChange && listener.onAspectRatioSelected(screenMode)) {
            dismiss();
        }
    }

    /**
     * The screen-mode highlight is not repainted here; it keeps whatever init or the last
     * setScreenMode call painted.
     */
    @Override
    public void showAt(View anchor) {
        super.showAt(anchor);
        updateTypeView();
    }
}

/*
 * A group of download settings rows. It shows the download-check toggle and the chosen download
 * media type, and it opens the more-settings screen, a clear-cache confirmation and a video/audio
 * option dialog. The state lives in the DownloadConfig singleton: refresh reads it into the views,
 * and the toggle and dialogs write it back. initView inflates the layout into this view, binds the
 * children, then refreshes and attaches listeners. That order is required because refresh and the
 * listener setup dereference the bound views.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.course.ui.widget.CourseDialog;
import com.obdera.accmobile.personal.activity.SettingDownloadMore;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.framework.util.ToastUtil;

import org.simple.eventbus.EventBus;

public class SettingDownloadView extends LinearLayout {

    private ImageView checkImage;
    private RelativeLayout moreLayout, deleteLayout;
    private RelativeLayout defaultLayout;
    private TextView   settingText;
    /**
     * The context given to the constructor, used for the dialogs and toasts.
     */
    private Context context;

    @SuppressLint("NewApi")
    public SettingDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public SettingDownloadView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initView();
    }

    public SettingDownloadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    /**
     * Inflating with attachToRoot true adds the layout as a child of this LinearLayout and returns
     * this view itself, so bindViews searches within it.
     */
    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View mRootView = mInflater.inflate(R.layout.setting_download_layout,
                this, true);
        bindViews(mRootView);
        refresh();
        setupItemClicks();
        setupToggleClick();
    }

    /**
     * Chooses between the two toggle drawables from DownloadConfig's download-check flag. It runs
     * on refresh and after every change to that flag.
     */
    private void updateToggleImage() {
        if (DownloadConfig.getInstance().isDownloadCheck()) {
            checkImage.setImageResource(R.drawable.toggle_off);
        } else {
            checkImage.setImageResource(R.drawable.toggle_on);
        }
    }

    /**
     * Shown only when the flag is set. Confirming clears the flag, shows a toast, redraws the
     * toggle and posts a PersonalStub event on the default EventBus for any subscribers.
     */
    private void showConfirmDialog() {
        final CourseDialog dialog = new CourseDialog(getContext());
        // The dialog is shown first and its CourseView fields are filled in afterwards. The title
        // is set only when a title view exists.
        dialog.show();
        CourseDialog.CourseView courseView = dialog.getCourseView();
        if (courseView.mTitleView != null) {
            courseView.mTitleView.setText(R.string.setting_download_dialog_title);
        }
        courseView.mMessageView.setText(R.string.setting_download_dialog_msg);
        courseView.mCancelView.setText(R.string.cancel);
        courseView.mDeleteView.setText(R.string.setting_download_dialog_open);

        courseView.mCancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });
        courseView.mDeleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                DownloadConfig.getInstance().setDownloadCheck(false);

                ToastUtil.showShort(getContext(),R.string.setting_download_4g_open);
                updateToggleImage();
                EventBus.getDefault().post(new PersonalStub());
            }
        });
    }

    /**
     * A media setting of 0 shows the video label, and any other value shows the audio label.
     */
    public void refresh() {
        updateToggleImage();
        if (DownloadConfig.getInstance().getDownloadMediaCheck() == 0) {
            settingText.setText(R.string.setting_play_video);

        } else {
            settingText.setText(R.string.setting_play_audio);
        }
    }

    /**
     * Each lookup is cast to the view type expected for that id, so a mismatch in the layout fails
     * with ClassCastException during initView.
     */
    protected void bindViews(View rootView) {
        defaultLayout = (RelativeLayout) rootView.findViewById(R.id.download_default);
        settingText = (TextView) rootView.findViewById(R.id.download_setting);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.download_delete);
        checkImage = (ImageView) rootView.findViewById(R.id.download_check);
        moreLayout = (RelativeLayout) rootView
                .findViewById(R.id.more_setting_download);

    }

    /**
     * Clearing the flag goes through the confirm dialog. Setting it happens at once, with no
     * prompt.
     */
    public void setupToggleClick() {
        checkImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (DownloadConfig.getInstance().isDownloadCheck()) {
                    showConfirmDialog();

                } else {
                    DownloadConfig.getInstance().setDownloadCheck(true);
                    updateToggleImage();

                }
            }

        });
    }

    public void setupItemClicks() {
        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getContext(),
                        SettingDownloadMore.class);
                getContext().startActivity(intent);

            }
        });
        deleteLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // A failure in show() is only logged, and the code still goes on to fill in the
                // exit view.
                final ExitDialog exitDialog = new ExitDialog(context);
                try {
                    exitDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ExitDialog.ExitView videoView = exitDialog.getExitView();
                String title = getContext().getString(
                        R.string.setting_action_title);
                String message = title
                        + "\n"
                        + getContext().getString(
                        R.string.setting_action_clear_cache_data);
                // The title and body share one TextView. The title gets an 18dip span, and the
                // body gets a 12dip span that starts after the newline. For a 4-character title,
                // the title span covers 0 to 4, index 4 holds the newline, and the body span runs
                // from 5 to the end.
                SpannableString ss = new SpannableString(message);
                AbsoluteSizeSpan titleSpan = new AbsoluteSizeSpan(18, true);
                AbsoluteSizeSpan messageSpan = new AbsoluteSizeSpan(12, true);
                ss.setSpan(titleSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(messageSpan, title.length() + 1, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoView.messageView.setText(ss);
                videoView.exitButton.setText(R.string.dialog_ok);
                videoView.cancelButton.setText(R.string.cancel);
                // Only the confirm button gets a listener here. It closes the dialog first,
                // guarding cancel() the same way as show().
                exitDialog.setExitClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ViewClickTracker.onClick(arg0);
                        try {
                            exitDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // deleteAll is posted to this view's message queue, so it runs after the
                        // click handler returns. The success toast below is therefore shown before
                        // the deletion has run.
                        post(new Runnable() {

                            @Override
                            public void run() {
                                DownloadCenter.defaultInstance.deleteAll();
                            }
                        });
                        ToastUtil.showCentered(context, R.string.setting_cache_data_clear_success);
                    }
                });

            }
        });
        defaultLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                OptionDialog exitDialog = new OptionDialog(context,
                        R.style.MyDialogStyle);
                String tag[] = new String[]{"视频", "音频"};
                // TYPE_DOWNLOAD tells OptionDialog this is the download choice, and
                // SettingPlayView passes TYPE_PLAY. The chosen label is written into settingText.
                exitDialog.setData(OptionDialog.TYPE_DOWNLOAD, tag, settingText);
                exitDialog.show();

            }
        });
    }
}

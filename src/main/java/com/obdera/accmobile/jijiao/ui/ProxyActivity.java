/*
 * Hosts one of two fragments, phone-number login or the face-recognition-failure page, chosen by
 * the "extra_page_tag" extra that the static start methods put in the intent. Both fragments
 * receive the activity's CompositeDisposable, which onDestroy disposes. Back presses and the
 * dialog's confirm button post a FaceEvent under "face_event_tag". This activity subscribes to
 * that tag and finishes on any non-null event, so posting the event also closes this screen.
 * setFragment runs after setContentView, which provides the jj_fl_root_layout container the
 * fragment is placed in.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.common.navigation.ActivityJumper;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.ui.addpic.FaceDiscernFailedFragment;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.log.Logger;
import com.gyf.barlibrary.ImmersionBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 代理Activity
 *
 */
public class ProxyActivity extends AppCompatActivity {
    /**
     * Holds the "location" extra; postFaceEvent copies it into the event as its fromTag.
     */
    private String location;

    /**
     * Stays null when the page tag is unknown, so showBackDialog then returns false.
     */
    private Fragment fragment = null;
    private String pageTag;
    /**
     * Shared with the hosted fragment; it is disposed and set to null once in onDestroy.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private void setFragment() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        pageTag = intent.getStringExtra("extra_page_tag");
        location = intent.getStringExtra("location");

        // Each known tag builds its fragment from the intent extras. An unknown tag logs a warning
        // and finishes, leaving fragment null so the method returns early.
        switch (pageTag) {
            case "PhoneNumLoginFragment"://手机号登录
                fragment = PhoneLoginFragment.newInstance(intent.getStringExtra("extra_title"), intent.getStringExtra("agent_ID"),
                        intent.getStringExtra("area_Id"), intent.getStringExtra("area_Id"), intent.getStringExtra("location"));
                ((PhoneLoginFragment) fragment).setDisposable(disposable);
                break;
            case "FaceDiscernFailedFragment": //人脸识别失败界面
                fragment = FaceDiscernFailedFragment.newInstance(intent.getStringExtra("agent_ID"),
                        intent.getStringExtra("area_Id"), intent.getStringExtra("location"));
                ((FaceDiscernFailedFragment) fragment).setDisposable(disposable);
                break;

            default:
                Logger.warn("ProxyActivity", "setFragment: unknown tag");
                finish();
                break;
        }

        if (fragment == null) {
            return;
        }

        // After a restore the page is already in the container; reuse it instead of adding another.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.jj_fl_root_layout);
        if (restored != null) {
            fragment = restored;
            // After recreation this activity owns a new CompositeDisposable, so the restored
            // fragment is handed that one instead of keeping the old one.
            if (fragment instanceof PhoneLoginFragment) {
                ((PhoneLoginFragment) fragment).setDisposable(disposable);
            } else if (fragment instanceof FaceDiscernFailedFragment) {
                ((FaceDiscernFailedFragment) fragment).setDisposable(disposable);
            }
            return;
        }

        // The page is added to the back stack, but onBackPressed never calls super, so the back
        // key does not pop this entry.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.jj_fl_root_layout, fragment)
                .addToBackStack("FaceDiscernFailedFragment")
                .commit();
    }

    /**
     * 开启手机号码登录界面
     *
     * @param context 上下文
     * @param title   标题
     * @param areaId  地区id
     */
    public static void startPhoneNumLogin(Context context, String title, String agentId, String areaId) {
        // When ClickUtil.isFastClick reports a fast click, nothing is started.
        if (ClickUtil.isFastClick()) {
            return;
        }
        
        Intent intent = new Intent(context, ProxyActivity.class);

        intent.putExtra("extra_title", title);
        intent.putExtra("agent_ID", agentId);
        intent.putExtra("area_Id", areaId);
        // Login always passes location "1", which showBackDialog maps to the login message.
        intent.putExtra("location", "1");
        intent.putExtra("extra_page_tag", "PhoneNumLoginFragment");
        intent.putExtra("from_Tag", "1");
        // This page is launched through ActivityJumper, while the face page uses
        // context.startActivity directly.
        ActivityJumper.jump(context, intent, false);
    }

    /**
     * 开启人脸识别失败界面
     *
     * @param context 上下文
     * @param areaId  地区ID
     * @param fromTag 来源标识
     * @param examId  考试ID
     */
    public static void startFaceDiscernFailed(Context context, String agentId, String areaId, String location, String examId, String fromTag) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        Intent intent = new Intent(context, ProxyActivity.class);
        intent.putExtra("extra_page_tag", "FaceDiscernFailedFragment");
        intent.putExtra("agent_ID", agentId);
        intent.putExtra("area_Id", areaId);
        intent.putExtra("location", location);
        // exam_ID and from_Tag are written here but never read by this activity.
        intent.putExtra("exam_ID", examId);
        intent.putExtra("from_Tag", fromTag);

        context.startActivity(intent);
    }

    private boolean showBackDialog() {
        // Only the face page asks for confirmation. Location "1" picks the login text, "2" and
        // "21" the exam text, and "3" the video text; any other value leaves the message empty.
        if (fragment instanceof FaceDiscernFailedFragment) {
            String location = getIntent().getStringExtra("location");
            String okText = getString(R.string.jxjy_rlyz_close_ok);
            String messageText = "";
            switch (location) {
                case "1"://登录
                    messageText = getString(R.string.jxjy_face_back_login);
                    break;
                case "2"://错题本
                case "21"://智题库
                    messageText = getString(R.string.jxjy_face_back_exam);
                    break;
                case "3"://视频
                    messageText = getString(R.string.jxjy_face_back_video);
                    break;
            }
            showDialog(messageText, okText, true);
            // Returning true stops onBackPressed from posting the event, so leaving waits for the
            // dialog's confirm button.
            return true;
        }
        return false;
    }

    private void postFaceEvent() {
        FaceEvent event = new FaceEvent();
        event.setFromTag(location);
        // Posting under the tag this activity subscribes to makes onEventMainThread finish the
        // activity, and any other subscriber to that tag also receives the error state.
        event.setState("face_event_error");
        EventBus.getDefault().post(event, "face_event_tag");
    }

    /**
     * 弹出提示框
     *
     * @param message 消息
     * @param ok      确定文字
     */
    public void showDialog(String message, String ok, boolean showExit) {
        View v = View.inflate(this, R.layout.face_jijiao_success_dialog_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.FullHeightDialog)
                .setView(v)
                .create();
        TextView exit;
        TextView retry = (TextView) v.findViewById(R.id.tv_face_retry);
        TextView text = (TextView) v.findViewById(R.id.tv_face_msg);

        text.setText(message);
        retry.setText(ok);
        // The exit button is shown only when showExit is true, and it only dismisses the dialog so
        // the user stays on the page.
        if (showExit) {
            exit = (TextView) v.findViewById(R.id.tv_face_exit);
            exit.setText(R.string.jxjy_rlyz_close_cancel);
            exit.setVisibility(View.VISIBLE);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dialog.dismiss();
                }
            });
        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Confirming posts the face event, which closes the activity through the
                // subscriber.
                postFaceEvent();

            }
        });

        // With both cancel options off, the dialog can be closed only through its buttons, not by
        // the back key or an outside touch.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // With no confirmation dialog, back posts the event, which both notifies other subscribers
        // and finishes this activity.
        if (!showBackDialog()) {
            postFaceEvent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar() //透明状态栏
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .init();
        setContentView(R.layout.jijiao_activtity_proxy_layout);
        setFragment();
        // Registration happens even when setFragment has already called finish, and onDestroy
        // unregisters in either case.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();

        // The check keeps dispose from running twice, and nulling the field drops the reference
        // once it has been disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Subscriber(tag = "face_event_tag")
    public void onEventMainThread(final FaceEvent event) {
        // Any non-null event under this tag finishes the activity, whatever its state or fromTag.
        if (event != null) {
            ProxyActivity.this.finish();
        }
    }
}

/*
 * A screen where a tap on the shake or hand image, or a device shake, starts one round: the hand
 * animates, a sound plays and a shake request is sent. The parsed ShakeBean comes back through
 * messageHandler to showShakeResult. A result with code 1 first fetches a random question from the
 * user's subjects, and then a ShakeDialog shows the outcome. The ready flag blocks new rounds
 * until a dialog closes, canRequest marks a pending request, and paused with pendingDialog holds a
 * dialog back after state is saved until onResume.
 */
package com.obdera.accmobile.home.activities.shake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.stat.ShakeDetector;
import com.obdera.accmobile.app.stat.SoundPoolPlayer;
import com.obdera.accmobile.app.ui.widget.GifView;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.activities.NearbyUserActivity;
import com.obdera.accmobile.home.entity.Parser;
import com.obdera.accmobile.home.entity.ShakeBean;
import com.obdera.accmobile.home.entity.UserLocation;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.home.widget.ShakeDialog;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.SafeHandler;

import java.util.ArrayList;
import java.util.List;

public class ShakeActivity
        extends BaseModelTranslucentActivity {
    public static final String TAG = "ShakeActivity";
    /**
     * False from the moment a shake request is sent until resetShakeState; the animation's end
     * checks it to decide whether to show the progress dialog.
     */
    protected boolean canRequest = true;
    protected ShakeDialog resultDialog;
    protected ShakeBean shakeBean;
    /**
     * The question parsed by loadQuestion, held until a code-1 confirmation passes it to
     * ShakeQuestionActivity.
     */
    Question question = null;
    private ImageView shakeImage = null;
    private ImageView handImage = null;
    private Animation shakeAnimation = null;
    private ShakeDetector shakeSensor = null;
    /**
     * True after onSaveInstanceState and false again in onResume or onRestoreInstanceState; while
     * it is true, showResultDialog defers the dialog instead of showing it.
     */
    private boolean paused;
    /**
     * Set when a dialog was deferred; onResume then shows resultDialog and clears this flag.
     */
    private boolean pendingDialog;
    private SoundPoolPlayer soundPlayer;
    private ProgressDialog progressDialog = null;
    private View textLayout;
    private GifView gifView;
    /**
     * Gate for onShakeClicked: cleared when a round starts and set back only when the result
     * dialog or the login dialog is closed.
     */
    private boolean ready = true;

    /**
     * Opens the screen only from an Activity context; a logged-out user is sent to the login page
     * instead.
     */
    public static void start(Context context) {
        if ((context == null) || (!(context instanceof Activity))) {
            return;
        }
        if (!UserSession.isLogin()) {
            LoginHelper.openLoginPage(context);
            return;
        }
        context.startActivity(new Intent(context, ShakeActivity.class));
    }

    /**
     * Requests a random question for the subject; both outcomes end the round by resetting state
     * and showing the result dialog.
     */
    private void loadQuestion(String subjectId) {
        String url = ApiRequestBuilder.buildRandomQuestionUrl(subjectId, PhoneUtil.getVersionName(getApplicationContext()));
        Logger.info("Request", TAG + "获取试题列表 url = " + url);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    // The reset runs before parsing, so the sound is chosen from the shake
                    // result's code; a null question then turns the result into code 0, which
                    // onPrizeConfirmed ignores.
                    public void onResponse(String response) {
                        Logger.info("Request", TAG + "获取试题列表 response = " + response);
                        ShakeActivity.this.resetShakeState();
                        ShakeActivity.this.question = Parser.parseRandomQuestion(response);
                        if (ShakeActivity.this.question == null) {
                            ShakeActivity.this.shakeBean.shakeCode = 0;
                        }
                        ShakeActivity.this.showResultDialog();
                    }
                },

                new Response.ErrorListener() {
                    // Here the code is set to 0 before the reset, so the reset picks its sound
                    // from code 0.
                    public void onErrorResponse(VolleyError error) {
                        ShakeActivity.this.shakeBean.shakeCode = 0;
                        ShakeActivity.this.showResultDialog();
                        ShakeActivity.this.resetShakeState();
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Message 0 carries a finished shake request into showShakeResult, message 2 swaps the gif for
     * the text layout, and other codes are ignored.
     */
    private SafeHandler messageHandler = new SafeHandler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
                case 0:
                    ShakeActivity.this.showShakeResult();
                    break;
                case 2:
                    ShakeActivity.this.textLayout.setVisibility(View.VISIBLE);
                    ShakeActivity.this.gifView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * Opens subject selection when the user has neither recorded shake subjects nor bought
     * subjects, since pickRandomSubjectId draws only from those two lists.
     */
    private void checkSubjects() {
        List list1 = ShakeSubjectRecords.loadSubjectIds(UserSession.getUserId());
        List list2 = CourseDao.loadBoughtSubjectIds(UserSession.getUserId());
        if (((list1 == null) || (list1.size() == 0)) && ((list2 == null) || (list2.size() == 0))) {
            ShakeSubjectSelectActivity.start5(this.context);
        }
    }

    private void requestShake() {
        String url = ApiRequestBuilder.buildLocationUrl(UserSession.getUserId(), UserSession.getSessionId(), SourceIdResolver.getSourceId(), PhoneUtil.getVersionName(getApplicationContext()));
        Logger.info("Request", TAG + "shakePhone() 摇一摇url = " + url);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    // The parsed bean replaces the previous one, and the result is handled through
                    // message 0 rather than inline.
                    public void onResponse(String response) {
                        Logger.info("Request", TAG + "shakePhone() 摇一摇response = " + response);
                        ShakeActivity.this.shakeBean = null;
                        ShakeActivity.this.shakeBean = Parser.parseShakePhone(response);
                        ShakeActivity.this.messageHandler.sendEmptyMessage(0);
                    }
                },

                new Response.ErrorListener() {
                    // A failed request clears the bean; showShakeResult then creates an empty one.
                    public void onErrorResponse(VolleyError error) {
                        ShakeActivity.this.shakeBean = null;
                        ShakeActivity.this.messageHandler.sendEmptyMessage(0);
                    }
                });
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Code 1 leaves the round open while a question loads, and loadQuestion resets state and shows
     * the dialog itself; any other code resets and shows the dialog right away.
     */
    private void showShakeResult() {
        this.textLayout.setVisibility(View.VISIBLE);
        this.gifView.setVisibility(View.GONE);
        if (this.shakeBean == null) {
            this.shakeBean = new ShakeBean();
        }
        if (this.shakeBean.shakeCode == 1) {
            fetchRandomQuestion();
            return;
        }
        resetShakeState();
        showResultDialog();
    }

    /**
     * Builds a new dialog for the current bean each time, replacing any earlier one.
     */
    private void showResultDialog() {
        this.resultDialog = null;
        this.resultDialog = new ShakeDialog(this, this.shakeBean);
        this.resultDialog.setShakeListener(new ShakeDialog.ShakeListener() {
            // Closing the dialog is what re-enables the next shake.
            public void onDismiss() {
                ShakeActivity.this.ready = true;
                ShakeActivity.this.resultDialog.dismiss();
            }

            public void onPrizeConfirmed(ShakeBean bean) {
                if (bean == null) {
                    return;
                }
                // Code 1 opens the stored question with request code 1024 and then drops the
                // reference; code 3 opens NearbyUserActivity for the bean's user with level 100;
                // other codes do nothing.
                int code = bean.shakeCode;
                if (code != 1) {
                    if (code != 3) {
                        return;
                    }
                    UserLocation location = new UserLocation();
                    location.level = 100;
                    location.setCreatetime(bean.createtime);
                    location.setEnable(bean.enable ? "1" : "0");
                    location.setIconUrl(bean.iconUrl);
                    location.setUserid(bean.userid);
                    location.setUsername(bean.username);
                    Intent intent = new Intent(ShakeActivity.this.getApplicationContext(), NearbyUserActivity.class);
                    intent.putExtra("location", location);
                    ShakeActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(ShakeActivity.this, ShakeQuestionActivity.class);
                    intent.putExtra("Question", ShakeActivity.this.question);
                    ShakeActivity.this.startActivityForResult(intent, 1024);
                    ShakeActivity.this.question = null;
                }
            }
        });
        // After state has been saved, the dialog is kept for onResume rather than shown; failures
        // from show are printed and swallowed.
        if ((this.resultDialog == null) || (this.paused)) {
            this.pendingDialog = true;
            return;
        }
        try {
            this.resultDialog.show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login prompt for a logged-out shake: cancelling, the cancel button and the login button each
     * close it and restore ready, and only the login button opens the login screen.
     */
    private void showLoginDialog() {
        final ExitDialog dialog = new ExitDialog(this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                ShakeActivity.this.ready = true;
            }
        });
        dialog.show();
        ExitDialog.ExitView exitView = dialog.getExitView();
        exitView.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                dialog.dismiss();
                ShakeActivity.this.ready = true;
            }
        });
        exitView.messageView.setText("请先登录");
        exitView.exitButton.setText("登录");
        dialog.setExitClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                dialog.dismiss();
                ShakeActivity.this.ready = true;
                LoginHelper.startLoginActivity(ShakeActivity.this.getApplicationContext(), -1);
            }
        });
    }

    // Picks a subject off the UI thread, then requests its question on the UI thread.
    private void fetchRandomQuestion() {
        new Thread() {
            public void run() {
                super.run();
                final String subjectId = ShakeActivity.this.pickRandomSubjectId();
                ShakeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ShakeActivity.this.loadQuestion(subjectId);
                    }
                });
            }
        }.start();
    }

    /**
     * Joins the bought subject ids and then the recorded ones, keeping duplicates, and picks a
     * uniform index; this runs off the UI thread. Empty lists or an exception give "".
     */
    private String pickRandomSubjectId() {
        try {
            List subjectIds = CourseDao.loadBoughtSubjectIds(UserSession.getUserId());
            List subjectIds2 = ShakeSubjectRecords.loadSubjectIds(UserSession.getUserId());
            ArrayList subjectIds3 = new ArrayList();
            if (!ListUtil.isEmpty(subjectIds)) {
                subjectIds3.addAll(subjectIds);
            }
            if (!ListUtil.isEmpty(subjectIds2)) {
                subjectIds3.addAll(subjectIds2);
            }
            if (ListUtil.isEmpty(subjectIds3)) {
                return "";
            }

            // Math.random() is in [0, 1), so the floored index stays in 0..size-1; for example,
            // with 3 ids and 0.7, the product 2.1 floors to index 2.
            double howRandom = Math.random()*(subjectIds3.size());
            return (String) subjectIds3.get((int) Math.floor(howRandom));
        } catch (Exception e) {
            Logger.error("accmobile_log", TAG + "getChoiceSubjectIds: " + e.toString());
        }
        return "";
    }

    /**
     * Cancels any open progress dialog first so only one exists; the user cannot cancel it, and it
     * closes only through dismissProgress or a later call here.
     */
    protected void showProgress(String message) {
        if (this.progressDialog != null) {
            try {
                this.progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.progressDialog = null;
        }
        this.progressDialog = new ProgressDialog(this, 3);
        this.progressDialog.setMessage(message);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * ready is cleared before either branch, so repeated taps or shakes during a round are
     * ignored.
     */
    protected void onShakeClicked() {
        if (this.ready) {
            this.ready = false;
            if (UserSession.isLogin()) {
                startShakeAnimation();
                requestShakeData();
            } else {
                showLoginDialog();
            }
        }
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("摇一摇");
        titleBar.getRight_button().setText("科目选择");
        this.textLayout = findViewById(R.id.layoutText);
        this.gifView = (GifView) findViewById(R.id.gifView);
        this.shakeImage = (ImageView) findViewById(R.id.ivShake);
        this.shakeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ShakeActivity.this.onShakeClicked();
            }
        });
        this.handImage = ((ImageView) findViewById(R.id.iv_hand_shake));

        this.soundPlayer = new SoundPoolPlayer(getApplicationContext());
        // Runs when the views are set up, so a user with no subjects is sent to selection on
        // entry.
        this.checkSubjects();
    }

    /**
     * The animation and its listener are created once and reused each round; sound 0 plays
     * alongside it.
     */
    protected void startShakeAnimation() {
        if (this.shakeAnimation == null) {
            this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            this.shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                // If the request is still pending when the animation ends, a progress dialog
                // covers the wait and the sound stops.
                public void onAnimationEnd(Animation animation) {
                    if (!ShakeActivity.this.canRequest) {
                        ShakeActivity.this.showProgress("正在获取数据...");
                        ShakeActivity.this.soundPlayer.stopAll();
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        }
        this.handImage.startAnimation(this.shakeAnimation);
        this.soundPlayer.play(0);
    }

    protected void requestShakeData() {
        // Set before sending so that the animation's end sees the request as pending.
        this.canRequest = false;
        requestShake();
    }

    /**
     * Ends a round: reopens requests, stops the animation and the progress dialog, then plays a
     * sound by result code, where code 2 plays sound 2, code 6 plays none and any other code plays
     * sound 1. The sound is skipped when the bean or the player is null.
     */
    protected void resetShakeState() {
        this.canRequest = true;
        if (this.shakeAnimation != null) {
            this.shakeAnimation.cancel();
        }
        dismissProgress();
        if ((this.shakeBean != null) && (this.soundPlayer != null)) {
            if (this.shakeBean.shakeCode == 2) {
                this.soundPlayer.play(2);
            } else if (this.shakeBean.shakeCode != 6) {
                this.soundPlayer.play(1);
            }
        }
    }

    /**
     * Does nothing when no progress dialog is open; a failure while cancelling is printed and the
     * reference is still cleared.
     */
    protected void dismissProgress() {
        if (this.progressDialog != null) {
            try {
                this.progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.progressDialog = null;
        }
    }

    @Override
    protected void setListeners() {
        this.titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ShakeActivity.this.finish();
            }
        });
        this.titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ShakeSubjectSelectActivity.start5(ShakeActivity.this.context);
            }
        });
        // The hand image starts a round the same way as the shake image and the shake sensor.
        this.handImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ShakeActivity.this.onShakeClicked();
            }
        });
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        return new TitleBarView(this);
    }

    /**
     * The sound player is released and nulled, so a later resetShakeState skips the sound.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.shakeSensor = null;
        this.resultDialog = null;
        if (this.soundPlayer != null) {
            this.soundPlayer.release();
        }
        this.soundPlayer = null;
    }

    /**
     * The sensor stops listening while paused, and onResume registers it again.
     */
    protected void onPause() {
        super.onPause();
        if (this.shakeSensor != null) {
            this.shakeSensor.unregister();
        }
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.paused = false;
    }

    protected void onResume() {
        super.onResume();
        this.paused = false;
        // The detector is created on the first resume and re-registered on later ones; after that,
        // a dialog deferred by showResultDialog is shown.
        if (this.shakeSensor == null) {
            this.shakeSensor = new ShakeDetector(this);
            this.shakeSensor.setListener(new ShakeDetector.OnShakeListener() {
                public void onShake() {
                    ShakeActivity.this.onShakeClicked();
                }
            });
        } else {
            this.shakeSensor.register();
        }

        if (this.resultDialog != null && this.pendingDialog) {
            this.resultDialog.show();
            this.pendingDialog = false;
        }
    }

    /**
     * Marks the activity as paused so that result dialogs are deferred until onResume.
     */
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.paused = true;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_shake);
    }
}

/*
 * Full-screen popup that lets the user rate a recommended question as interesting or not and
 * reports the rating to the server. The constructor inflates the view and wires dismiss-on-tap and
 * back-key handling. It then either locks both choices to a rating already given (state 1 or 2) or
 * leaves them open. A tap repaints both choices through updateState and calls submitFeedback,
 * which stores the choice in evaluate, signs the parameters in buildParams and posts them.
 * callback then reads the server status, saves the rating through PushQuestionDao, tells the
 * FeedbackListener and dismisses the popup.
 */
package com.obdera.accmobile.newexam.ui.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.newexam.ExamItem;
import com.obdera.accmobile.newexam.database.PushQuestionDao;
import com.obdera.accmobile.newexam.doquestion.action.JsonRequestHelper;
import com.obdera.accmobile.newexam.parser.NewExamResponseParser;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecommendPopup<S> extends PopupWindow {
    private Context context;
    private View contentView;
    private View rootLayout;

    private RelativeLayout interestLayout;
    private RelativeLayout noInterestLayout;
    private TextView interestText;
    private TextView noInterestText;
    private TextView titleText;
    private ImageView interestIcon;
    private ImageView noInterestIcon;

    private String pushId;
    private String questionId;
    /**
     * Last choice sent by submitFeedback ("1" or "2"). callback reads it when the reply arrives,
     * so a second tap before then replaces it.
     */
    private String evaluate;
    /**
     * Must be set through setFeedbackListener before a successful reply arrives, since callback
     * calls it without a null check.
     */
    FeedbackListener feedbackListener;
    NewExamResponseParser<S> responseParser = new NewExamResponseParser<S>();
    /**
     * Dismisses the popup on every reply, success or failure.
     */
    JsonRequestHelper.ResultCallback callback = new JsonRequestHelper.ResultCallback() {
        @Override
        public void onSuccess(String result) {
            // A null or empty parse result, or a first-item title other than "1", skips the toast,
            // save and listener but still dismisses.
            List<ExamItem> examItems = responseParser.parseExamStatus(result);
            if (examItems != null && examItems.size() > 0) {
                String status = examItems.get(0).getTitle();
                examItems.get(0).getContent();
                if ("1".equals(status)) {
                    MessageToast.showToast(context, "评价成功");
                    // Interest is saved as "1" and anything else as "0"; for example evaluate "2"
                    // (not interested) is stored as "0".
                    if ("1".equals(evaluate)) {
                        PushQuestionDao.savePushQuestionPj(UserSession.getUserId(), pushId,
                                questionId, "1");
                    } else {
                        PushQuestionDao.savePushQuestionPj(UserSession.getUserId(), pushId,
                                questionId, "0");
                    }
                    feedbackListener.onFeedback(true);
                }
            }
            RecommendPopup.this.dismiss();
        }

        @Override
        public void onFailure(String result) {
            // A failed request just closes the popup; nothing is stored and the listener is not
            // told.
            RecommendPopup.this.dismiss();
        }
    };

    /**
     * state is the rating already on record: 1 or 2 (or any nonzero value) locks both choices,
     * while 0 leaves them tappable.
     */
    public RecommendPopup(Context context, final String pushId, final String questionId, int state) {
        this.context = context;
        this.pushId = pushId;
        this.questionId = questionId;

        // 加载视图
        contentView = LayoutInflater.from(context).inflate(R.layout.newexam_recomment_pop_view, null);
        // 加载控件
        rootLayout = contentView.findViewById(R.id.root_layout);
        interestLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_interest);
        noInterestLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_no_interest);
        interestText = (TextView) rootLayout.findViewById(R.id.tv_interest);
        noInterestText = (TextView) rootLayout.findViewById(R.id.tv_no_interest);
        titleText = (TextView) rootLayout.findViewById(R.id.tv_title);
        interestIcon = (ImageView) rootLayout.findViewById(R.id.iv_interest);
        noInterestIcon = (ImageView) rootLayout.findViewById(R.id.iv_no_interest);
        // Root and popup are both made focusable so the root can receive the back key in its key
        // listener.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setBackgroundColor(0xa0b2b2b2);
        // 点击控件之外的区域，PopWindow消失
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                RecommendPopup.this.dismiss();
            }
        });
        // 按返回键关闭PopWindow
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Dismisses on the back key's down event only; returning false still lets the
                // event go on to other handlers.
                if (RecommendPopup.this.isShowing() && (i == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    RecommendPopup.this.dismiss();
                }
                return false;
            }
        });
        // 标题点击只做点击统计
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
            }
        });
        // 感兴趣
        interestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The choice is repainted before the request is sent, so the highlight shows even
                // if the request later fails.
                MessageToast.showToast(context, "感兴趣");
                // 更改点击的状态
                updateState(context, 1, interestLayout, noInterestLayout, interestText, noInterestText, interestIcon, noInterestIcon);
                // 确定给服务器反馈
                submitFeedback(pushId, questionId, "1");
            }
        });
        // 不感兴趣
        noInterestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                MessageToast.showToast(context, "不感兴趣");
                updateState(context, 2, interestLayout, noInterestLayout, interestText, noInterestText, interestIcon, noInterestIcon);
                // 确定给服务器反馈
                submitFeedback(pushId, questionId, "2");
            }
        });
        // 请求回来反馈的状态
        if (state != 0) {
            // Clickable flags are set after the listeners because setOnClickListener makes a view
            // clickable again; in the other order an already-rated popup would still accept taps.
            noInterestLayout.setClickable(false);
            interestLayout.setClickable(false);
            // 已经评价过，更改点击的状态
            updateState(context, state, interestLayout, noInterestLayout, interestText, noInterestText, interestIcon, noInterestIcon);
        } else {
            noInterestLayout.setClickable(true);
            interestLayout.setClickable(true);
        }
        // 设置弹窗的View
        this.setContentView(contentView);
        // A transparent background drawable is set, and width and height fill the parent so the
        // root layout spans the window.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Input method needed with adjust-resize lets a soft keyboard shrink the popup rather than
        // cover it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹窗可获取焦点
        this.setFocusable(true);

    }

    /**
     * Repaints both choices for a state: 0 resets both, 1 highlights interest, 2 highlights
     * no-interest, and other values return without change. Cases 0 and 1 break and fall through to
     * the last line, which resets the no-interest icon. Case 2 returns early so its selected icon
     * is kept. Example: state 1 gives interest main_color with press text, and gives no-interest
     * the shape with normal text, with icons gxq_s and bgxq_n.
     */
    public static void updateState(Context context, int state, RelativeLayout interestLayout,
                                   RelativeLayout noInterestLayout, TextView interestText, TextView noInterestText,
                                   ImageView interestIcon, ImageView noInterestIcon) {
        // 没有点击之前 默认状态
        switch (state) {
            case 0:
                interestLayout.setBackgroundResource(R.drawable.exam_pj_shape);
                noInterestLayout.setBackgroundResource(R.drawable.exam_pj_shape);
                interestText.setTextColor(context.getResources().getColor(
                        R.color.new_exam_pop_content_nomal));
                noInterestText.setTextColor(context.getResources().getColor(
                        R.color.new_exam_pop_content_nomal));
                interestIcon.setImageResource(R.drawable.new_exam_gxq_n);
                break;
            // 感兴趣
            case 1:
                interestLayout.setBackgroundColor(context.getResources().getColor(
                        R.color.main_color));
                noInterestLayout.setBackgroundResource(R.drawable.exam_pj_shape);
                interestText.setTextColor(context.getResources().getColor(
                        R.color.new_exam_pop_content_press));
                noInterestText.setTextColor(context.getResources().getColor(
                        R.color.new_exam_pop_content_nomal));
                interestIcon.setImageResource(R.drawable.new_exam_gxq_s);
                break;
            // 不感兴趣
            case 2:
                interestLayout.setBackgroundResource(R.drawable.exam_pj_shape);
                noInterestLayout.setBackgroundColor(context.getResources().getColor(
                        R.color.main_color));
                interestText.setTextColor(context.getResources().getColor(
                        R.color.new_exam_pop_content_nomal));
                noInterestText.setTextColor(context.getResources().getColor(
                        R.color.new_exam_pop_content_press));
                interestIcon.setImageResource(R.drawable.new_exam_gxq_n);
                noInterestIcon.setImageResource(R.drawable.new_exam_bgxq_s);
                return;
            default:
                return;
        }
        noInterestIcon.setImageResource(R.drawable.new_exam_bgxq_n);
    }

    /**
     * Replaces any earlier listener; callback uses whichever one is set when the reply arrives.
     */
    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /**
     * 提交评价反馈
     */
    public void submitFeedback(String pushId, String questionId, String evaluateid) {
        // Kept in the field because callback has no other access to the choice when deciding what
        // to save.
        this.evaluate = evaluateid;
        // The endpoint URL is the "courseapi" property joined directly to the feedback path
        // property, with nothing inserted between them.
        String url = AssetConfig.getInstance().getProperties().getProperty("courseapi")
                + AssetConfig.getInstance().getProperties().getProperty("GET_INTELLIGENT_PUSH_FEEDBACK");
        // 开始请求
        JsonRequestHelper.sendJsonRequest(1, url, buildParams(pushId, questionId, evaluateid), callback);
    }

    /**
     * Builds the request fields plus pkey, an MD5 hex digest over a concatenation with no
     * separators. The parts, in order, are pushId, questionId, evaluate, user id, version name,
     * the literal "1", time, token and the PERSONAL_KEY3 property. Any change to a part or to its
     * order changes pkey.
     */
    public HashMap<String, String> buildParams(String pushId, String questionId, String evaluateid) {
        HashMap<String, String> map = new HashMap<>();
        // 收集时间戳
        String time = DateUtil.formatDateTime(new Date());
        // 收集版本名字
        String version = PhoneUtil.getVersionName(BaseApplication.appContext);
        // 收集用户ID
        String uid = UserSession.getUserId();
        // 收集ltime
        String ltime = AppPreferences.getInstance2().getLongtime();
        // 用来加密返回的String类型
        String strResult = pushId + questionId + evaluateid + uid + version + "1" + time
                + AppPreferences.getInstance2().getToken()
                + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // 收集pkey
        String pkey = Md5Util.md5Utf8Hex(strResult);
        map.put("evaluate", evaluateid);
        map.put("ltime", ltime);
        map.put("pkey", pkey);
        // platformSource "1" is the same literal that goes into the digest.
        map.put("platformSource", "1");
        map.put("pushID", pushId);
        map.put("questionID", questionId);
        map.put("time", time);
        map.put("userID", uid);
        map.put("version", version);
        return map;
    }

    /***************************************************************
     * 评论之后的反馈接口
     ****************************************************************/
    public interface FeedbackListener {
        /**
         * The code here only calls this with true, after a status of "1".
         */
        void onFeedback(boolean success);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24, before showing, the height is set to the space between the anchor's visible
        // bottom and the screen bottom. For example, heightPixels 1920 with a bottom of 300 gives
        // 1620. Earlier versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}

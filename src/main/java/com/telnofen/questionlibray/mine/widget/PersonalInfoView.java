/*
 * Builds the personal-profile header from one user-info bean. The constructor inflates a detached
 * layout, finds its views, wires click handlers, then fills text and images. Callers must place
 * the result from getView() themselves, because the inflated tree is never added to this
 * RelativeLayout. Click handlers read the userInfo field when tapped, so after setUserInfo
 * replaces the bean, navigation uses the new user's uid. The apply row's visibility is decided
 * once from UserSession at construction and is not rechecked when rebinding.
 */
package com.telnofen.questionlibray.mine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.WeakImageLoader;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.ui.AnsweredListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionPeopleListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionTopicListActivity;
import com.telnofen.questionlibray.mine.ui.BeInvitedListActivity;
import com.telnofen.questionlibray.mine.ui.InfoDetailActivity;
import com.telnofen.questionlibray.mine.ui.MyAskedListActivity;
import com.telnofen.questionlibray.mine.ui.ReadListActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 个人主页个人信息布局view
 */

public class PersonalInfoView extends RelativeLayout {
    /**
     * Context kept for the image loader and the introduction screen; the other listeners use
     * getContext(), which returns the same context given to super.
     */
    private Context context;
    /**
     * Layout root inflated without a parent; getView returns it and every findViewById searches
     * it.
     */
    private View rootView;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView answerNumView;//回答数
    private TextView answeredNumView;//被回答数
    private TextView endorseView;//赞同
    private TextView introduceView;
    private TextView introContentView;
    private TextView goodAtContentView;
    private TextView gambitNumView;//话题
    private TextView peopleNumView;
    private TextView attentionMeNumView;
    private TextView askNumView;
    private TextView readNumView;//浏览
    private TextView beInvitedNumView;
    private RelativeLayout askedLayout;
    private RelativeLayout answeredLayout;
    private RelativeLayout readLayout;
    private RelativeLayout beInvitedLayout;
    private TextView beInvitedView;
    private RelativeLayout applyLayout;
    private LinearLayout attentionPeopleLayout;
    private LinearLayout attentionMeLayout;
    private LinearLayout gambitLayout;
    /**
     * Source of every displayed value and of the uid passed to list screens; it must be non-null,
     * since bindData and the click handlers call its getters without checks.
     */
    private PersonalDetailEntity.UserInfoBean userInfo;

    public PersonalInfoView(Context context, PersonalDetailEntity.UserInfoBean userInfo) {
        super(context);
        this.context = context;
        this.userInfo = userInfo;
        // Inflating with a null parent and attachToRoot false gives a standalone tree, so the root
        // element's layout params are dropped and the tree is not a child of this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.mine_view_personal_info_layout, null, false);
        // Order matters: views must be looked up before listeners are attached or data bound,
        // otherwise both steps would dereference null fields.
        initViews();
        bindClickListeners();
        bindData();
    }

    private void initViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        answerNumView = (TextView) rootView.findViewById(R.id.tv_answer_num);
        answeredNumView = (TextView) rootView.findViewById(R.id.tv_answered_num);
        endorseView = (TextView) rootView.findViewById(R.id.tv_endorse);
        introduceView = (TextView) rootView.findViewById(R.id.tv_introduce);
        introContentView = (TextView) rootView.findViewById(R.id.tv_intro_content);
        goodAtContentView = (TextView) rootView.findViewById(R.id.tv_good_at_content);
        gambitNumView = (TextView) rootView.findViewById(R.id.tv_gambit_num);
        peopleNumView = (TextView) rootView.findViewById(R.id.tv_people_num);
        attentionMeNumView = (TextView) rootView.findViewById(R.id.tv_attention_me_num);
        askNumView = (TextView) rootView.findViewById(R.id.tv_ask_num);
        readNumView = (TextView) rootView.findViewById(R.id.tv_read_num);
        beInvitedNumView = (TextView) rootView.findViewById(R.id.tv_be_invited_num);
        askedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_asked);
        answeredLayout = (RelativeLayout) rootView.findViewById(R.id.rl_answered);
        readLayout = (RelativeLayout) rootView.findViewById(R.id.rl_read);
        beInvitedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_be_invited);
        beInvitedView = (TextView) rootView.findViewById(R.id.tv_be_invited);
        applyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_apply);
        attentionPeopleLayout = (LinearLayout) rootView.findViewById(R.id.ll_attention_people);
        attentionMeLayout = (LinearLayout) rootView.findViewById(R.id.ll_attention_me);
        gambitLayout = (LinearLayout) rootView.findViewById(R.id.ll_gambit);

        // Read once here; a later change to UserSession.isComplete is not reflected until a new
        // view is built.
        if (UserSession.isComplete) {
            applyLayout.setVisibility(VISIBLE);
        } else {
            applyLayout.setVisibility(GONE);
        }
    }

    private void bindClickListeners() {
        // Tapping the introduction sends a tracking event first, then opens the detail screen with
        // the full introduction text read from the current bean.
        introContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("简介");
                InfoDetailActivity.start(context, userInfo.getIntroduce());
            }
        });
        //我的提问
        askedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asked, answered, read, followed-people, followed-topics and follower lists
                // all receive the constant 1 and the displayed user's uid; the invited list is
                // started with no user.
                MyAskedListActivity.start(getContext(), 1,userInfo.getUid());
            }
        });

        //我的回答
        answeredLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnsweredListActivity.launch(getContext(), 1,userInfo.getUid());
            }
        });
        //我的浏览
        readLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadListActivity.launch(getContext(), 1,userInfo.getUid());
            }
        });
        //被邀请
        beInvitedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BeInvitedListActivity.start(getContext());
            }
        });

        //我的关注
        attentionPeopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionPeopleListActivity.start(getContext(), 1,userInfo.getUid());
            }
        });
        //关注的话题
        gambitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionTopicListActivity.startTopicList(getContext(), 1,userInfo.getUid());
            }
        });
        //关注我的
        attentionMeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionPeopleListActivity.startFollowerList(getContext(), 1,userInfo.getUid());
            }
        });
    }

    private void bindData() {
        WeakImageLoader.loadImage(userInfo.getHeadUrl(), avatarView, new WeakReference<Context>(context));
        userNameView.setText(userInfo.getNickName());
        // Counts are appended after four spaces, e.g. an answer count of 12 gives "回答    12"; the
        // endorse line is built the same way.
        answerNumView.setText("回答    " + userInfo.getAnswerCount());
        // This count view, like the ask, read and invited counts, is set to empty text on every
        // bind rather than filled from the bean.
        answeredNumView.setText("");
        endorseView.setText("赞同    " + userInfo.getAgreeCounnt());
        introduceView.setText(userInfo.getSimpleIntroduce());
        introContentView.setText(userInfo.getIntroduce());
        goodAtContentView.setText(userInfo.getTopicNameStr());
        // Integer counts become text by concatenating an empty string, e.g. 7 followed topics
        // shows "7".
        gambitNumView.setText(userInfo.getAttentionTopicCount() + "");
        peopleNumView.setText(userInfo.getAttentionCount() + "");
        attentionMeNumView.setText(userInfo.getAttentionUserCount() + "");
        askNumView.setText("");
        readNumView.setText("");
        //被邀请
        updateBeInvitedTag(beInvitedNumView, userInfo.getInvitNoAnswerCnt());
        beInvitedNumView.setText("");
    }

    /**
     * Replaces the bean and refills every view; listeners need no rebinding because they read the
     * field at click time, and the apply row's visibility is left as it was.
     */
    public void setUserInfo(PersonalDetailEntity.UserInfoBean userInfo) {
        this.userInfo = userInfo;
        bindData();
    }

    /**
     * 刷新被邀请状态
     */
    private void updateBeInvitedTag(TextView textView, int unReadCnt) {
        // Any count above zero counts as unread, e.g. 3 shows the asterisk, while 0 or a negative
        // value hides it.
        boolean unRead = unReadCnt > 0;

        Drawable drawable = AppStatus.getDrawable2(R.drawable.icon_asterisk);
        Drawable arrow = AppStatus.getDrawable2(R.drawable.btn_grayback);

        // setCompoundDrawables draws with each drawable's current bounds, so both are sized to
        // their minimum dimensions here; drawables without bounds would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());

        // The 2 dp gap between text and drawables is converted to pixels for the screen density.
        textView.setCompoundDrawablePadding(AppStatus.dp2px(2));
        // The asterisk goes on the left only when unread; the arrow sits on the right in every
        // case, and top and bottom stay empty.
        textView.setCompoundDrawables(unRead ? drawable : null, null, arrow, null);
    }

    /**
     * Returns the inflated tree, which the caller must add to a parent for anything to appear.
     */
    public View getView() {
        return rootView;
    }

    /**
     * Builds the shared page-tracking map with only the page name "个人主页" filled and the other
     * fields empty, adds the tapped button's name, and sends it as the navigation-button click
     * event.
     */
    private void trackClick(String buttonName) {
        Map<String, String> properties = ZhuGeTracker.buildPageTrackingMap("",
                "个人主页", "", "", "", "");
        properties.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-功能导航按钮", properties);
    }
}

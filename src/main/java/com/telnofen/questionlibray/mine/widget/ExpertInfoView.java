/*
 * Builds an expert profile header from one UserInfoBean: avatar, name, counts, introduction and
 * areas of expertise. The constructor inflates a layout into rootView, then binds views, attaches
 * listeners and fills data in that order, and callers display it through getView. The listeners
 * read the userInfo field at click time, so setUserInfo changes their targets as well as the
 * displayed values. Each navigation listener opens a list screen with type 2 and the user's uid.
 */
package com.telnofen.questionlibray.mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.util.WeakImageLoader;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.ui.AnsweredListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionPeopleListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionTopicListActivity;
import com.telnofen.questionlibray.mine.ui.InfoDetailActivity;
import com.telnofen.questionlibray.mine.ui.OtherAskedListActivity;
import com.telnofen.questionlibray.mine.ui.ReadListActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 专家信息，包括头像，简介等
 */

public class ExpertInfoView extends RelativeLayout {
    private RelativeLayout applyLayout;
    private View rootView;
    private ImageView avatarView;
    private TextView nickNameView,answerNumView,answeredNumView;
    private TextView endorseView;
    private TextView introduceView,introContentView;
    private TextView goodAtView;
    private TextView gambitNumView;
    private TextView peopleNumView;
    private TextView attentionMeNumView;
    private TextView askNumView,readNumView;
    private LinearLayout attentionPeopleLayout,attentionMeLayout;
    private LinearLayout gambitLayout;
    private RelativeLayout askedLayout,answeredLayout,readLayout;
    private Context context;
    private PersonalDetailEntity.UserInfoBean userInfo;

    /**
     * userInfo must be non-null because bindViews, fillData and every click handler read it.
     */
    public ExpertInfoView(Context context,PersonalDetailEntity.UserInfoBean userInfo){
        super(context);
        this.context = context;
        this.userInfo = userInfo;
        // The layout is not attached to this RelativeLayout; the returned rootView is the one
        // callers add to the screen through getView.
        rootView = LayoutInflater.from(this.context).inflate(ResourceIds.Layout2.expert_view_personal_info_layout,null,false);
        bindViews();
        bindListeners();
        fillData();
    }

    private void bindViews(){
        applyLayout = (RelativeLayout)rootView.findViewById(ResourceIds.Id.rl_apply);
        avatarView = (ImageView) rootView.findViewById(ResourceIds.Id.iv_avatar);
        nickNameView = (TextView) rootView.findViewById(ResourceIds.Id.tv_user_name);
        answerNumView = (TextView) rootView.findViewById(ResourceIds.Id.tv_answer_num);
        answeredNumView = (TextView) rootView.findViewById(ResourceIds.Id.tv_answered_num);
        endorseView= (TextView) rootView.findViewById(ResourceIds.Id.tv_endorse);
        introduceView = (TextView) rootView.findViewById(ResourceIds.Id.tv_introduce);
        introContentView = (TextView) rootView.findViewById(ResourceIds.Id.tv_intro_content);
        goodAtView = (TextView) rootView.findViewById(ResourceIds.Id.tv_good_at_content);
        gambitNumView = (TextView) rootView.findViewById(ResourceIds.Id.tv_gambit_num);
        peopleNumView = (TextView) rootView.findViewById(ResourceIds.Id.tv_people_num);
        attentionMeNumView = (TextView) rootView.findViewById(ResourceIds.Id.tv_attention_me_num);
        askNumView = (TextView) rootView.findViewById(ResourceIds.Id.tv_ask_num);
        readNumView= (TextView) rootView.findViewById(ResourceIds.Id.tv_read_num);
        askedLayout = (RelativeLayout) rootView.findViewById(ResourceIds.Id.rl_asked);
        answeredLayout = (RelativeLayout) rootView.findViewById(ResourceIds.Id.rl_answered);
        readLayout = (RelativeLayout) rootView.findViewById(ResourceIds.Id.rl_read);
        attentionPeopleLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.ll_attention_people);
        attentionMeLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.ll_attention_me);
        gambitLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.ll_gambit);

        // The apply section shows only when isProfessor is 1; setUserInfo does not recheck this
        // flag.
        if(userInfo.getIsProfessor() == 1){
            applyLayout.setVisibility(VISIBLE);
        }else {
            applyLayout.setVisibility(GONE);
        }
    }

    private void bindListeners() {
        introContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the introduction tap is tracked; it records the button name "简介" before
                // opening the detail screen with the full introduction text.
                trackButtonClick("简介");
                InfoDetailActivity.start(context, userInfo.getIntroduce());
            }
        });
        askedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherAskedListActivity.start(getContext(),2,userInfo.getUid());
            }
        });

        answeredLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnsweredListActivity.launch(getContext(),2,userInfo.getUid());
            }
        });
        readLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 is the "TA看过的" mode that ReadListActivity.launch accepts; launch logs and
                // returns without starting anything when the uid is empty.
                ReadListActivity.launch(getContext(),2,userInfo.getUid());
            }
        });

        attentionPeopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionPeopleListActivity.start(getContext(),2,userInfo.getUid());
            }
        });
        gambitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionTopicListActivity.startTopicList(getContext(),2,userInfo.getUid());
            }
        });

        attentionMeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionPeopleListActivity.startFollowerList(getContext(),2,userInfo.getUid());
            }
        });
    }
    private void fillData(){

        // A weak reference to the context is passed to the loader.
        WeakImageLoader.loadImage(userInfo.getHeadUrl(),avatarView,new WeakReference<Context>(context));
        nickNameView.setText(userInfo.getNickName());
        answerNumView.setText("回答    "+userInfo.getAnswerCount());
        answeredNumView.setText("");

        endorseView.setText("赞同    "+userInfo.getAgreeCounnt());

        introduceView.setText(userInfo.getSimpleIntroduce());
        introContentView.setText(userInfo.getIntroduce());
        // The expertise line appears only when the topic string is non-empty; otherwise the view
        // is hidden.
        if(StringUtil2.isNotEmpty(userInfo.getTopicNameStr())){
            goodAtView.setText("擅长领域："+userInfo.getTopicNameStr());
        }else{
            goodAtView.setVisibility(GONE);
        }

        // Numbers are concatenated with "" so setText gets a String; TextView.setText(int) would
        // treat the number as a resource id.
        gambitNumView.setText(""+userInfo.getAttentionTopicCount());
        peopleNumView.setText(""+userInfo.getAttentionCount());
        attentionMeNumView.setText(""+userInfo.getAttentionUserCount());

        askNumView.setText("");
        readNumView.setText("");
    }

    /**
     * Replaces the bean and refills all text and the avatar, but the apply section's visibility is
     * left as the constructor set it.
     */
    public void setUserInfo(PersonalDetailEntity.UserInfoBean info){
        this.userInfo = info;
        fillData();
    }

    public View getView(){
        return rootView;
    }


    /**
     * 按钮点击统计
     *
     * @param buttonName 按钮名称
     */
    private void trackButtonClick(String buttonName) {
        // Builds the shared tracking map with only the page name "个人主页" set, adds the button name,
        // and sends the navigation-click event.
        Map<String, String> eventMap = ZhuGeTracker.buildPageTrackingMap(
                "",
                "个人主页",
                "", "",
                "",
                ""
        );
        eventMap.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-功能导航按钮", eventMap);
    }

}

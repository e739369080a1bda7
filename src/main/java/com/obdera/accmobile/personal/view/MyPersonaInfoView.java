/*
 * Builds the header of a personal page. When logged in it shows a blurred avatar background, the
 * avatar, name, level, a membership card badge and a medal strip; otherwise it shows a login
 * prompt. The constructors inflate the layout and call updateLoginState, which picks the visible
 * layout from the session and, when logged in, requests the VIP level to fill the card badge.
 * setViewData later supplies a home-info object that refreshes the medals, level and card, and it
 * is kept for navigation. Clicks go through onClick: most send logged-out users to login and
 * logged-in users to their info page, while the service entry opens a chat screen.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.accmobile.app.provider.VipLevelRequest;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.home.adapter.MedalAdapter;
import com.obdera.accmobile.home.entity.MedalBean;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.personal.widget.IdentityImageView;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.StringUtil2;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.List;

public class MyPersonaInfoView extends LinearLayout implements View.OnClickListener {

    View allLayout;// 最外层布局
    /**
     * 主View角子View：背景图片
     */
    ImageView bgImageView;
    /**
     * 主View角子View：咨询入口
     */
    TextView serviceView;
    /**
     * 主View角子View：会员卡信息
     */
    TextView cardView;
    /**
     * 主View角子View：等级
     */
    TextView levelView;
    /**
     * 主View角子View：个人头像入口
     */
    IdentityImageView picView;
    /**
     * 主View角子View：用户名字展示
     */
    TextView nameView;
    /**
     * 主View角子View：个人勋章展示RecyclerView
     */
    RecyclerView medalRecycler;
    /**
     * 主View角子View:登录后展示的主界面
     */
    View loggedInLayout;
    /**
     * 主View角子View:未登录情况下的界面
     */
    View loginLayout;

    FrameLayout layoutContainer;

    private Context context;
    /**
     * The last value passed to setViewData, which may be null; it is handed to the info page on
     * clicks, so clicks made before setViewData pass null.
     */
    private MyHomeInfo homeInfo;
    /**
     * Created on the first non-empty medal list and reused for every later list.
     */
    private MedalAdapter medalAdapter;

    public MyPersonaInfoView(Context context) {
        super(context);
        this.context = context;
        // initViews reads UserSession once here; if the login state changes later,
        // updateLoginState must be called again to refresh the view.
        initViews();
    }

    public MyPersonaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public MyPersonaInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * A null or empty medal list (the parser leaves it null for an empty array) clears the
     * adapter once it has been set up.
     */
    private void bindMedals(MyHomeInfo info) {
        // With no list and no adapter yet, nothing is done and the recycler keeps its
        // layout-defined visibility.
        if (info.getMedalList() != null || medalAdapter != null) {
            List<MedalBean> myList = new ArrayList<MedalBean>();
            // Example: a first call with three medals builds the horizontal adapter and shows the
            // recycler; a later call with two medals only swaps the list; a later null or empty
            // list falls through to the branch that clears it.
            if (info.getMedalList() != null && info.getMedalList().size() > 0) {
                myList = info.getMedalList();
                if (medalAdapter == null) {
                    medalAdapter = new MedalAdapter(context, myList);
                    LinearLayoutManager layoutManager = new DLLinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    medalRecycler.setLayoutManager(layoutManager);
                    medalRecycler.setAdapter(medalAdapter);
                    medalRecycler.setVisibility(View.VISIBLE);
                    medalAdapter.setOnMedalClickListener(new MedalAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // The login check happens when the medal is clicked, not when the
                            // listener is created.
                            if (UserSession.isLogin()) {
                                ActivityNavigator.openMyInfoWithHome(context, UserSession.getUid(), homeInfo);
                            } else {
                                ActivityNavigator.openLogin(context);
                            }
                        }
                    });
                } else {
                    medalAdapter.setMedalList(myList);
                }
            } else if (medalAdapter != null) {
                // Passes the empty list created above, which clears the shown medals while the
                // recycler itself stays visible.
                medalAdapter.setMedalList(myList);
            }
        }
    }

    /**
     * 加载头像作为顶部背景
     */
    private void loadAvatar(String imageUrl, int sex) {

        // sex 0 uses the male error image and any other value uses the female one; both loads blur
        // with radius 15 and sampling 4 and fade in over 1000 ms.
        if (sex == 0) {
            // 男
            Glide.with(context).load(imageUrl).placeholder(R.drawable.loading)
                    .error(R.drawable.def_nan).crossFade(1000)
                    .bitmapTransform(new BlurTransformation(context, 15, 4))
                    .into(bgImageView);
        } else {
            // 女
            Glide.with(context).load(imageUrl).placeholder(R.drawable.loading)
                    .error(R.drawable.def_nv).crossFade(1000)
                    .bitmapTransform(new BlurTransformation(context, 15, 4))
                    .into(bgImageView);
        }
    }

    /**
     * 初始化整个界面
     */
    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children; this local variable shadows the field.
        View allLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_top_layout, this, true);
        this.allLayout = allLayout.findViewById(R.id.personal_all_layout);
        bgImageView = (ImageView) allLayout.findViewById(R.id.iv_my_top_bg);
        serviceView = (TextView) allLayout.findViewById(R.id.tv_my_top_service);
        cardView = (TextView) allLayout.findViewById(R.id.tv_my_top_card);
        levelView = (TextView) allLayout.findViewById(R.id.tv_my_top_lv);
        nameView = (TextView) allLayout.findViewById(R.id.tv_my_top_name);
        picView = (IdentityImageView) allLayout.findViewById(R.id.iv_my_top_pic);
        medalRecycler = (RecyclerView) allLayout.findViewById(R.id.rcv_my_top_medal);
        //已登陆
        loggedInLayout = allLayout.findViewById(R.id.rl_my_top_layout);
        //未登陆
        loginLayout = allLayout.findViewById(R.id.ll_my_top_login);

        layoutContainer = (FrameLayout) allLayout.findViewById(R.id.fl_my_layout);

        // Must come after the lookups, because it uses loggedInLayout, loginLayout and picView.
        updateLoginState();

        bindClickListeners();
    }

    /**
     * Sends the VIP level request, and its callbacks write to cardView; whichever of this callback
     * and setViewData runs last decides what the card shows.
     */
    private void getUserInfo() {
        VipLevelRequest vipLevelProvider = new VipLevelRequest(new RequestBuilder().getUrl(RequestType.USER_LEVEL));
        vipLevelProvider.setCallback(new ResultCallback<String>() {
            @Override
            public void onFailure() {
                cardView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                // Null, empty or "0" hides the card; "1", "2" and "3" show silver, gold and
                // platinum; any other value leaves the card as it was.
                if (result == null || "".equals(result) || "0".equals(result)) {
                    cardView.setVisibility(View.GONE);
                } else if ("1".equals(result)) {
                    cardView.setText("银卡");
                    cardView.setVisibility(View.VISIBLE);
                } else if ("2".equals(result)) {
                    cardView.setText("金卡");
                    cardView.setVisibility(View.VISIBLE);
                } else if ("3".equals(result)) {
                    cardView.setText("白金卡");
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        });
        vipLevelProvider.send();
    }

    /**
     * 根据登录状态更新界面
     */
    public void updateLoginState() {
        // When logged in, this shows the profile layout, starts the level request and fills the
        // avatar and name from the session.
        if (UserSession.isLogin()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            getUserInfo();
            picView.setRadiusScale(0.2f);
            picView.setBorderWidth(12);
            picView.setBorderColor(R.color.white_50ffffff);
            // When no URL is stored, the big avatar is set to the default drawable directly
            // instead of being loaded through Glide.
            String url = AppPreferences.getInstance2().getImageUrl(UserSession.getUid());
            // 头像
            if (UserSession.getSex().equals("女")) {
                loadAvatar(url, 1);
                if (url != null) {
                    Glide.with(context).load(url).error(R.drawable.def_nv).into(picView.getBigCircleImageView());
                } else {
                    picView.getBigCircleImageView().setImageResource(R.drawable.def_nv);
                }
                picView.getSmallCircleImageView().setImageResource(R.drawable.mine_icon_girl);

            } else {
                // Any sex other than the female value takes this branch and loads the background
                // with 0.
                loadAvatar(url, 0);
                if (url != null) {
                    Glide.with(context).load(url).error(R.drawable.def_nan).into(picView.getBigCircleImageView());
                } else {
                    picView.getBigCircleImageView().setImageResource(R.drawable.def_nan);
                }
                picView.getSmallCircleImageView().setImageResource(R.drawable.mine_icon_boy);
            }
            // 用户名
            nameView.setText(UserSession.getUserName());
            // Re-shows the level view, which setViewData hides when the grade name is empty.
            levelView.setVisibility(View.VISIBLE);

        } else {

            // 未登录
            loggedInLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            // Only the big avatar image is reset when logged out.
            picView.getBigCircleImageView().setImageResource(R.drawable.def_nan);
        }
    }

    /**
     * 绑定点击事件
     */
    public void bindClickListeners() {
        // Each view's id is the case key in onClick; medal items use their own listener set in
        // bindMedals.
        serviceView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        picView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // The card, level, avatar and login prompt all follow one rule: logged in opens the info
        // page with homeInfo, otherwise login opens. Only the service entry ignores login state.
        // Tracking events fire before navigation: the avatar event only when logged in, the
        // login-prompt event only when logged out.
        switch (v.getId()) {
            case R.id.tv_my_top_service:
                ZhuGeTracker.trackEvent("点击-我的-咨询");
                Intent intent = new Intent(context, ChatWebActivity.class);
                this.context.startActivity(intent);
                break;
            case R.id.tv_my_top_card:
                if (UserSession.isLogin()) {
                    ActivityNavigator.openMyInfoWithHome(context, UserSession.getUid(), homeInfo);
                } else {
                    ActivityNavigator.openLogin(context);
                }
                break;
            case R.id.tv_my_top_lv:
                if (UserSession.isLogin()) {
                    ActivityNavigator.openMyInfoWithHome(context, UserSession.getUid(), homeInfo);
                } else {
                    ActivityNavigator.openLogin(context);
                }
                break;
            case R.id.iv_my_top_pic:
                if (UserSession.isLogin()) {
                    ZhuGeTracker.trackEvent("点击-我的-头像");
                    ActivityNavigator.openMyInfoWithHome(context, UserSession.getUid(), homeInfo);
                } else {
                    ActivityNavigator.openLogin(context);
                }
                break;
            case R.id.ll_my_top_login:
                if (UserSession.isLogin()) {
                    ActivityNavigator.openMyInfoWithHome(context, UserSession.getUid(), homeInfo);
                } else {
                    ZhuGeTracker.trackEvent("点击-我的-立即登录");
                    ActivityNavigator.openLogin(context);
                }
                break;
        }
    }

    /**
     * A null info clears homeInfo for later clicks but leaves every view unchanged.
     */
    public void setViewData(MyHomeInfo info) {

        homeInfo = info;
        if (info != null) {
            bindMedals(info);
            if (StringUtil2.isNotEmpty(info.getGradeName())) {
                // Example: grade name "5" shows "LV5". This line does not change visibility;
                // updateLoginState is what makes the view visible again.
                levelView.setText("LV" + info.getGradeName());
            } else {
                levelView.setVisibility(View.GONE);
            }
            String vipLevel = info.getVipLevel();
            // An empty level leaves the card as getUserInfo left it, and so does any value other
            // than "0" to "3".
            if (StringUtil2.isNotEmpty(vipLevel)) {
                if ("0".equals(vipLevel)) {
                    // A later level from 1 to 3 shows the hidden card again.
                    cardView.setVisibility(View.GONE);
                } else if ("1".equals(vipLevel)) {
                    cardView.setText("银卡");
                    cardView.setVisibility(View.VISIBLE);
                } else if ("2".equals(vipLevel)) {
                    cardView.setText("金卡");
                    cardView.setVisibility(View.VISIBLE);
                } else if ("3".equals(vipLevel)) {
                    cardView.setText("白金卡");
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}

/*
 * Shows the user's profile header (avatar, nickname with a sex icon, grade, VIP badge and a
 * horizontal medal list) or a login prompt when nobody is logged in. Every constructor inflates
 * the layout and calls refreshLoginState, which reads UserSession and, when logged in, starts an
 * asynchronous VIP level request. setViewData later fills grade, badge and medals from a
 * MyHomeInfo and keeps it for the navigation clicks. The badge is written both by that request's
 * callback and by setViewData, so whichever runs last decides what it shows. Clicks on the four
 * entries open their screens when logged in and the login screen otherwise.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.ui.activities.ErrorAndFavActivity;
import com.obdera.accmobile.exam.ui.activities.MyFavActivity;
import com.obdera.accmobile.faq.activities.FaqPersonalActivity;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.home.adapter.MedalAdapter;
import com.obdera.accmobile.home.entity.MedalBean;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class PersonaInfoView extends LinearLayout implements View.OnClickListener {
    private View personalInfoLayout, allLayout, loginLayout;
    /**
     * These views are public, so code outside this class can change them directly.
     */
    public TextView nameText, levelText, errorText, favoriteText, faqText;
    public ImageView headerImage, markImage, cardLevelImage;
    private Context context;
    /**
     * Last value passed to setViewData, possibly null; the click handlers read it at click time
     * and pass it to the my-info screen.
     */
    private MyHomeInfo homeInfo;
    private RecyclerView medalRecycler;
    /**
     * Created on the first non-empty medal list and reused afterwards; while it is null the
     * recycler has no adapter.
     */
    private MedalAdapter medalAdapter;

    public PersonaInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PersonaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public PersonaInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    //更新勋章
    private void updateMedals(MyHomeInfo myHomeInfo) {
        // While no adapter exists yet, a null or empty list leaves the recycler untouched.
        if (myHomeInfo.getMedalList() != null || medalAdapter != null) {
            List<MedalBean> beanList = new ArrayList<MedalBean>();
            // A null or empty list clears the adapter once it has been set up.
            if (myHomeInfo.getMedalList() != null && myHomeInfo.getMedalList().size() > 0) {
                beanList = myHomeInfo.getMedalList();
                if (medalAdapter == null) {
                    // The adapter, layout manager and click listener are set up only once; later
                    // lists go through setMedalList, so the listener is not attached again.
                    medalAdapter = new MedalAdapter(context, beanList);
                    LinearLayoutManager layoutMananger = new DLLinearLayoutManager(context);
                    layoutMananger.setOrientation(LinearLayoutManager.HORIZONTAL);
                    medalRecycler.setLayoutManager(layoutMananger);
                    medalRecycler.setAdapter(medalAdapter);
                    medalRecycler.setVisibility(View.VISIBLE);
                    medalAdapter.setOnMedalClickListener(new MedalAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (UserSession.isLogin()) {
                                // homeInfo is read when the item is clicked, so it is the latest
                                // value from setViewData, not the one that created the adapter.
                                ActivityNavigator.openMyInfoWithHome(context, UserSession.getUid(), homeInfo);
                            } else {
                                ActivityNavigator.openLogin(context);
                            }
                        }
                    });
                } else {
                    medalAdapter.setMedalList(beanList);
                }
            } else if (medalAdapter != null) {
                medalAdapter.setMedalList(beanList);
            }
        }
    }

    private void initViews() {
        // With attachToRoot true inflate returns this view itself, so view.findViewById and the
        // plain findViewById below search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.personal_info_view, this, true);
        personalInfoLayout = view.findViewById(R.id.personal_info_layout);
        allLayout = view.findViewById(R.id.personal_all_layout);
        loginLayout = view.findViewById(R.id.login_layout);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        levelText = (TextView) view.findViewById(R.id.level_tv);
        errorText = (TextView) view.findViewById(R.id.erro_question_tv);
        favoriteText = (TextView) view.findViewById(R.id.favorite_question_tv);
        markImage = (ImageView) view.findViewById(R.id.mark_tv);
        cardLevelImage = (ImageView) view.findViewById(R.id.cardlevel_tv);
        headerImage = (ImageView) view.findViewById(R.id.img_header);
        faqText = (TextView) view.findViewById(R.id.my_faq_tv);
        medalRecycler = (RecyclerView) findViewById(R.id.xz_reclerview);
        // refreshLoginState uses the fields found above, so it must come after the lookups.
        refreshLoginState();
        bindListeners();
    }

    /**
     * 获取用户等级
     */
    private void loadUserLevel() {
        Drawable drawable = null;
        // Only 男 or 女 gets an icon; any other sex leaves the name's drawables as they were.
        if ("男".equals(UserSession.getSex())) {
            drawable = getResources().getDrawable(R.drawable.img_nan);
        } else if ("女".equals(UserSession.getSex())) {
            drawable = getResources().getDrawable(R.drawable.img_nv);
        }
        if (drawable != null) {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon goes to the right of the name, and the null slots clear any left, top or
            // bottom drawable.
            nameText.setCompoundDrawables(null, null, drawable, null);
        }
        // The level is fetched again on each refreshLoginState while logged in, and the callbacks
        // update cardLevelImage whenever the reply arrives.
        String url = new RequestBuilder().getUrl(RequestType.USER_LEVEL);
        VipLevelRequest request = new VipLevelRequest(url);
        request.setCallback(new ResultCallback<String>() {
            @Override
            public void onFailure() {
                // A failed request hides the badge even if setViewData showed it before.
                cardLevelImage.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String t) {
                // Empty, null or "0" hides the badge and 1 to 3 show it. Any other value leaves the
                // image and its visibility unchanged.
                if (t == null || "".equals(t) || "0".equals(t)) {
                    cardLevelImage.setVisibility(View.GONE);
                } else if ("1".equals(t)) {
                    // Here the level is set as the image source, while setViewData sets it as the
                    // background, so both layers can be filled at once.
                    cardLevelImage.setImageResource(R.drawable.wd_img_v_yk);
                    cardLevelImage.setVisibility(View.VISIBLE);
                } else if ("2".equals(t)) {
                    cardLevelImage.setImageResource(R.drawable.wd_img_v_jk);
                    cardLevelImage.setVisibility(View.VISIBLE);
                } else if ("3".equals(t)) {
                    cardLevelImage.setImageResource(R.drawable.wd_img_v_bjk);
                    cardLevelImage.setVisibility(View.VISIBLE);
                }
            }
        });
        request.send();

    }

    /**
     * 刷新登录状态
     */
    public void refreshLoginState() {
        // 登录后，加载登录状态的数据
        if (UserSession.isLogin()) {
            personalInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            // 获取会员等级
            loadUserLevel();

            // 加载用户头像
            int drawable = R.drawable.def_nan;
            // Only 女 switches the fallback avatar to def_nv; any other sex keeps def_nan.
            if (UserSession.getSex().equals("女")) {
                drawable = R.drawable.def_nv;
            }

            String imageUrl = AppPreferences.getInstance2().getImageUrl(
                    UserSession.getUid());
            // Glide loads through the application context, so the request is not bound to an
            // activity's lifecycle; drawable is shown if the load fails.
            Glide.with(ModelApplication.getInstance().getApplicationContext()).load(imageUrl).error(drawable).into(headerImage);
            nameText.setText(UserSession.getNickName()); // 用户名字

            // levelText is shown again here because setViewData hides it when the grade name is
            // empty.
            levelText.setVisibility(View.VISIBLE);
            markImage.setVisibility(View.GONE);
        } else {
            personalInfoLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            // The name, level and badge views are not reset here; they keep their last content.
            headerImage.setImageResource(R.drawable.def_nan);

        }

    }

    public void bindListeners() {
        faqText.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        favoriteText.setOnClickListener(this);
        errorText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Each entry uses the same login check: logged in opens its screen, otherwise the login
        // screen.
        switch (v.getId()) {
            case R.id.my_faq_tv: // 我的问答点击
                if (UserSession.isLogin()) {
                    // 跳转到问答
                    Intent intentFaqPersonal = new Intent(
                            context,
                            FaqPersonalActivity.class);
                    context.startActivity(intentFaqPersonal);
                } else {
                    // 跳转到登录
                    ActivityNavigator.openLogin(context);
                }
                break;
            case R.id.personal_all_layout: // 全部点击
                if (UserSession.isLogin()) {
                    // 跳转到我的信息界面
                    ActivityNavigator.openMyInfoWithHome(context, UserSession.getUid(), homeInfo);
                } else {
                    // 跳转到登录
                    ActivityNavigator.openLogin(context);
                }
                break;
            case R.id.erro_question_tv: // 错题的点击
                if (UserSession.isLogin()) {
                    Intent intent = new Intent(context, ErrorAndFavActivity.class);
                    intent.putExtra("from", 6);
                    context.startActivity(intent);
                } else {
                    ActivityNavigator.openLogin(context);
                }
                break;
            case R.id.favorite_question_tv: // 收藏的点击
                if (UserSession.isLogin()) {
                    context.startActivity(new Intent(context, MyFavActivity.class));
                } else {
                    ActivityNavigator.openLogin(context);
                }
                break;

            default:
                break;
        }
    }

    public void setViewData(MyHomeInfo myHomeInfo) {
        // homeInfo is stored before the null check, so passing null clears the data given to the
        // click handlers while leaving every view unchanged.
        this.homeInfo = myHomeInfo;
        if (myHomeInfo != null) {
            updateMedals(myHomeInfo);
            if (StringUtil2.isNotEmpty(myHomeInfo.getGradeName())) {
                // A grade name of "3" shows "LV3"; an empty name hides levelText until the next
                // refreshLoginState.
                levelText.setText("LV" + myHomeInfo.getGradeName());
            } else {
                levelText.setVisibility(View.GONE);
            }
            // "0" keeps the badge GONE, while "1" to "3"
            // set the background and show it.
            int temp = View.GONE;
            // A null or empty card changes nothing about the badge.
            String card = myHomeInfo.getVipLevel();
            if (StringUtil2.isNotEmpty(card)) {
                if (!"0".equals(card)) {
                    temp = View.VISIBLE;
                    if ("1".equals(card)) {
                        cardLevelImage.setBackgroundResource(R.drawable.wd_img_v_yk);
                    } else if ("2".equals(card)) {
                        cardLevelImage.setBackgroundResource(R.drawable.wd_img_v_jk);
                    } else if ("3".equals(card)) {
                        cardLevelImage.setBackgroundResource(R.drawable.wd_img_v_bjk);
                    } else {
                        // An unknown non-zero level such as "4" returns before setVisibility,
                        // leaving the badge's visibility and background as they were.
                        return;
                    }
                }
                cardLevelImage.setVisibility(temp);
            }
        }
    }
}

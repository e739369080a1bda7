/*
 * Bottom panel of the course-ware screen. It inflates the chapter layout into itself, finds the
 * tab strip, pager, menu, buy button and tab icons, routes their clicks to itself, and creates a
 * CourseWareHelper that fills the pager and tabs. It works only inside a CourseWareActivity. Given
 * any other context it logs an error and stays empty. The buy button and the login dialog's
 * purchase callback both post open_shopping, which the activity turns into class selection.
 * Rotating to landscape dismisses the chapter popup and the menu popup.
 */
package com.obdera.accmobile.newplayer.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.adapter.TabFragmentAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;

import java.util.Map;

import org.simple.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class CourseWareChapterView extends RelativeLayout implements View.OnClickListener, LoginPromptDialog.DialogListener {
    public ViewPager viewPager;
    private View menuView;
    public TabLayout tabLayout;
    private ImageView buyButton;
    private View downloadTab;
    private View exerciseTab;
    private View noteTab;
    private View askTab;
    private View answerTab;
    public LoginPromptDialog presenter;
    private PlayerMenuPopup menuPopup;

    private final String logTag = "CourseWareChapterView";
    public Context context;
    public TabFragmentAdapter chapterAdapter;
    private CourseWareHelper chapterHelper;

    public FragmentManager fragmentManager;
    public PartLoadingView loadingView;

    public CourseWareChapterView(Context context, FragmentManager fragmentManager) {
        super(context);
        if (context instanceof CourseWareActivity) {
            // context and fragmentManager are stored before init because CourseWareHelper copies
            // them from these public fields when it is built.
            this.context = context;
            this.fragmentManager = fragmentManager;
            // Inflation must come before init, since findView looks up the children inside this
            // view.
            inflate(context, R.layout.hls_chapter_layout, this);
            init();
        } else {
            Logger.error(logTag, logTag + ": context must be CourseWareActivity");
        }
    }

    private void init() {
        findView();
        //判断游客还是会员
        setVisible(buyButton, !UserSession.isMember());
        // Every listed view gets this listener, but onClick reacts only to the buy and menu ids.
        // Any other id falls through to default.
        setOnClick(menuView, downloadTab, exerciseTab, noteTab, askTab, answerTab, buyButton);
        // The login dialog reports back through onPurchase and onLogin on this view.
        presenter = new LoginPromptDialog(context, this);

        // Built after findView because the helper copies viewPager, tabLayout and loadingView at
        // construction.
        chapterHelper = new CourseWareHelper(this);
        // For video index 4 the menu is hidden. CourseWareHelper gives that same index only the
        // paper fragment.
        if (4 == CoursePlayController.getInstance().getVideoIndex()) {
            setMenuVisibility(GONE);
        }
    }

    private void setVisible(View target, boolean show) {
        if (show) {
            target.setVisibility(VISIBLE);
        } else {
            // GONE also removes the view's layout space, unlike INVISIBLE.
            target.setVisibility(GONE);
        }
    }

    private void findView() {
        menuView = findViewById(R.id.iv_menu);//更多
        tabLayout = findViewById(R.id.chapter_tab);//切换tab
        viewPager = findViewById(R.id.tab_pager);//切换内容
        buyButton = findViewById(R.id.iv_btn_buy);//购买
        downloadTab = findViewById(R.id.tab_main_download);//下载
        exerciseTab = findViewById(R.id.tab_main_exercise);//练习
        noteTab = findViewById(R.id.tab_main_note);//笔记
        askTab = findViewById(R.id.tab_main_ask);//问答
        answerTab = findViewById(R.id.tab_main_answer);//解答
        loadingView = findViewById(R.id.loadingView);
        // Shown here and hidden again by CourseWareHelper.setupPager once the pager is prepared.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setOnClick(View... views) {
        // Each view must be non-null, which holds only when the layout contains every id looked up
        // in findView.
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onPurchase(Context from) {
        // The boolean is not used; the activity's startShopping ignores its argument.
        EventBus.getDefault().post(false, "open_shopping");
    }

    @Override
    public void onLogin(Context from) {
        LoginHelper.openLoginPage(from);
    }

    @Override
    public void onClick(View v) {
        // Tracked before the guards, so dropped clicks are still recorded.
        ViewClickTracker.onClick(v);
        if (context == null) {
            PlayerLog.logWarn(logTag, logTag + " mContext is null");
            return;
        }
        // Repeated clicks inside the 1000 window are dropped, so a quick double tap cannot open
        // shopping or the popup twice.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_btn_buy:
                EventBus.getDefault().post(false, "open_shopping");
                break;
            case R.id.iv_menu:
                if (null == menuPopup) {
                    // Created lazily on the first menu click and reused afterwards.
                    menuPopup = new PlayerMenuPopup(getContext());
                }
                menuPopup.showPopup();
                // The analytics event carries the current tutorship id and name plus the button
                // name.
                Map<String, String> param = ZhuGeTracker.buildPageMap("课程播放", "", "", "",
                        TutorshipInstanceBean.getInstance().getTutorshipId(),
                        TutorshipInstanceBean.getInstance().getTutorshipName());
                param.put("按钮名称", "菜单");
                ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", param);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The chapter popup is dismissed only when it is showing. The menu popup is dismissed
            // whenever it exists.
            if (chapterHelper != null && chapterHelper.popup != null && chapterHelper.popup.isShowing()) {
                chapterHelper.popup.dismiss();
            }
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }
    }

    public void setMenuVisibility(int visibility) {
        // Takes VISIBLE, INVISIBLE or GONE, and does nothing while the menu view has not been
        // found.
        if (menuView != null) menuView.setVisibility(visibility);
    }
}

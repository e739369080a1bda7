/*
 * Lists free books by category. findViews requests the category list, and a successful reply
 * builds one FreeBookClassifyFragment per category into a ViewPager linked to a TabLayout,
 * starting on the category whose id matches the optional "typeID" extra. A popup grid offers the
 * same categories as a second way to switch. Both paths share one selection state: selectedFlags
 * marks the chosen category, and the "freeCount" entry in the "freeBookScreen" preferences holds
 * its index so the old flag can be cleared on the next change; onDestroy clears those preferences.
 * The cart badge is refreshed on resume and on every "updateCount" event.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.FragmentTabAdapter;
import com.obdera.accmobile.ebook.adapter.FreeBookScreenAdapter;
import com.obdera.accmobile.ebook.details.FreeBookClassifyFragment;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassify;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.TutorshipRequestFactory;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.EbookWidget;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FreeBookActivity<S> extends BaseModelFragmentActivity {
    /**
     * One fragment per category, in the order the reply lists them; appended in loadClassify.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private TabLayout tabLayout;

    /**
     * 分类筛选按钮
     */
    private LinearLayout screenLayout;
    private ImageView screenIcon;
    private RelativeLayout rootLayout;

    /**
     * Index of the category whose id equals typeId; stays 0 when none matches, and the last match
     * wins if several do.
     */
    private int selectedIndex;

    /**
     * 分类筛选弹窗的锚点
     */
    private View topView;

    /**
     * Null until a reply with code 1 arrives; the filter button and the tab listener check it
     * before use.
     */
    private List<FreeBookClassify.FreeShopListBean> freeShopList;

    /**
     * One flag per category, parallel to freeShopList; starts with only index 0 true, and every
     * change clears the index stored under "freeCount" and sets the new one.
     */
    private ArrayList<Boolean> selectedFlags;
    /**
     * Opened in initData; here it holds only the "freeCount" index.
     */
    private SharedPreferences prefs;
    private EbookWidget titleBar;
    private ViewPager viewPager;
    /**
     * 0 when the "typeID" extra is absent.
     */
    private int typeId;

    @Override
    protected void prepare() {

    }

    @Override
    public TitleBarView createTitleBar() {
        return new EbookWidget<FreeBookActivity>(this);
    }


    @Override
    protected void loadData() {
    }

    @Subscriber(tag = "updateCount")
    public void getMsg(int isChecked) {
        if (titleBar != null) {
            // The event's argument is ignored; the count comes from the title bar.
            ActivityNavigator.updateBadge(titleBar.getSelectNum());
        }
    }

    @Override
    protected void findViews() {
        // Cast from actionBarHelper; createTitleBar returns an EbookWidget for this cast.
        titleBar = (EbookWidget) actionBarHelper;
        titleBar.setTitle("");

        rootLayout = (RelativeLayout) findViewById(R.id.activity_free_book);
        topView = findViewById(R.id.free_book_top_view);
        tabLayout = (TabLayout) findViewById(R.id.free_book_tablayout);
        screenLayout = (LinearLayout) findViewById(R.id.free_book_classify_screen_layout);
        screenIcon = (ImageView) findViewById(R.id.free_book_classify_screen_tv);
        viewPager = (ViewPager) findViewById(R.id.free_book_ViewPager);
        // Started after every view is found, so the callback can fill the pager and tabs.
        loadClassify();
    }

    @Override
    protected void initListeners() {
        titleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackBackClick("");
                finish();
            }
        });
        titleBar.getCartImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLoggedIn())
                    EbookUtils.openShoppingCart(FreeBookActivity.this);
                else
                    EbookUtils.launchLogin(FreeBookActivity.this);
            }
        });
        //分类筛选
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Before the categories load there is nothing to list, so the popup stays closed.
                if (freeShopList != null) {
                    showClassifyPopup();
                }

            }
        });
        /**
         * tablayout 事件
         */
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                // The previously selected index, or 0 when nothing is stored yet.
                int count = prefs.getInt("freeCount", 0);

                // For example, going from tab 0 to tab 2 with freeCount 0 turns flags [true,
                // false, false] into [false, false, true] and stores 2.
                selectedFlags.set(count, false);
                selectedFlags.set(tabPosition, true);
                prefs.edit().putInt("freeCount", tabPosition).commit();
                // freeShopList is indexed by tab position, so the name sent belongs to the tab
                // just selected.
                if (freeShopList != null)
                    trackNavigationClick(freeShopList.get(tabPosition).getTypeName());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void initData() {
        setContentView(R.layout.activity_free_book);
        if (getIntent().getStringExtra("typeID") != null)
            this.typeId = Integer.parseInt(getIntent().getStringExtra("typeID"));
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = getSharedPreferences("freeBookScreen", MODE_PRIVATE);
    }

    /**
     * 记录点击导航按钮
     *
     * @param string
     */
    private void trackNavigationClick(String string) {
        // The event starts from the page map built by ZhuGeTracker, and the category name is added
        // to it.
        Map<String, String> event = ZhuGeTracker.buildPageMap("", "", "", "", "", "");
        event.put("", string);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", event);
    }

    /**
     * 加载分类
     */
    private void loadClassify() {
        // Rebuilt before each request so the flags line up with the categories in the reply.
        selectedFlags = new ArrayList<>();
        // The loading view stays up until one of the callback's branches hides it.
        loadingView.showView();
        TutorshipRequestFactory factory = new TutorshipRequestFactory(EbookApiType.GETFREEBOOKCLASSIFY, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // Only a successful result with data is handled; other results change no view.
                if (result.getSuccess() && result.getData() != null) {
                    ArrayList tabDataBeans = (ArrayList) result.getData();
                    if (tabDataBeans == null || tabDataBeans.size() == 0) {
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setRightTextRes(R.string.no_data);
                        errorView.setRightEnabled(false);
                        return;

                    } else {
                        // Only the first element of the returned list is read.
                        FreeBookClassify tabDataBean = (FreeBookClassify) tabDataBeans.get(0);
                        if (tabDataBean == null) {
                            loadingView.hideView();
                            errorView.showView();
                            errorView.setRightTextRes(R.string.no_data);
                            errorView.setRightEnabled(false);
                            return;
                        } else if (tabDataBean.getCode() == 1) {//返回成功
                            freeShopList = tabDataBean.getFreeShopList();
                            if (freeShopList != null && freeShopList.size() > 0) {
                                ArrayList<String> titles = new ArrayList<String>();
                                for (int i = 0; i < freeShopList.size(); i++) {
                                    // Index 0 is flagged and stored as freeCount whatever
                                    // selectedIndex turns out to be.
                                    if (i == 0) {
                                        selectedFlags.add(true);
                                        prefs.edit().putInt("freeCount", 0).commit();
                                    } else {
                                        selectedFlags.add(false);
                                    }
                                    fragments.add(FreeBookClassifyFragment.newInstance(freeShopList.get(i).getTypeID()));
                                    titles.add(freeShopList.get(i).getTypeName());
                                    // For example, typeId 5 with category ids [3, 5, 8] gives
                                    // selectedIndex 1.
                                    if (typeId == freeShopList.get(i).getTypeID()) {
                                        selectedIndex = i;
                                    }
                                }
                                FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, FreeBookActivity.this, titles);
                                viewPager.setAdapter(fragmentTabAdapter);
                                // The page is chosen before the tabs are linked to the pager.
                                viewPager.setCurrentItem(selectedIndex);
                                tabLayout.setupWithViewPager(viewPager);
                                loadingView.hideView();
                            } else {
                                // An empty category list gets the same no-data error view as a
                                // failed code, with its right action disabled.
                                loadingView.hideView();
                                errorView.showView();
                                errorView.setRightTextRes(R.string.no_data);
                                errorView.setRightEnabled(false);
                                return;

                            }
                        } else {
                            // Any code other than 1 ends here.
                            loadingView.hideView();
                            errorView.showView();
                            errorView.setRightTextRes(R.string.no_data);
                            errorView.setRightEnabled(false);
                            return;
                        }
                    }

                }
            }
        });
        factory.start();//开始请求
    }


    /**
     * 设置窗口透明度
     *
     * @param f 取值范围0.0f-1.0f
     */
    public void setWindowAlpha(float f) {
        // Alpha applies to the whole window; showClassifyPopup sets 0.5 to dim it behind the popup
        // and the dismiss listener sets 1.0 again.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);

    }

    /**
     * 分类筛选
     */
    void showClassifyPopup() {
        // Each call inflates a new view tree and a new popup.
        View convertView = getLayoutInflater().inflate(R.layout.free_book_pop, null);
        LinearLayout parentLayout = (LinearLayout) convertView.findViewById(R.id.popup_parent_layout);
        final LinearLayout closeLayout = (LinearLayout) convertView.findViewById(R.id.free_book_close_layout);
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.free_book_popup_recycler);
        // The category grid has three columns.
        recyclerView.setLayoutManager(new DLGridLayoutManager(this, 3));
        // The adapter gets the same freeShopList and selectedFlags references this activity
        // updates.
        final FreeBookScreenAdapter adapter = new FreeBookScreenAdapter(this, freeShopList, selectedFlags);
        recyclerView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(convertView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // Integer division, so a 1920-pixel display gives a 960-pixel popup.
        int popHeight = 1 * height / 2;// 弹出框的高度是屏幕的1/2
        parentLayout.getLayoutParams().height = popHeight;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup drops down directly below topView with no offset.
        popupWindow.showAsDropDown(topView, 0, 0);
        setWindowAlpha(0.5f);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                popupWindow.dismiss();
            }
        });
        // Alpha is restored on every dismissal, whether through the close button, a category pick
        // or a touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        //adapter  点击事件
        adapter.setListener(new FreeBookScreenAdapter.ScreenSelectListener() {
            @Override
            public void onScreenSelected(int position, int type) {
                // The same flag update as the tab listener, using the index stored under
                // "freeCount".
                int count = prefs.getInt("freeCount", 0);
                selectedFlags.set(count, false);

                selectedFlags.set(position, true);
                adapter.notifyDataSetChanged();
                prefs.edit().putInt("freeCount", position).commit();
                // Selecting the tab also fires onTabSelected; by then freeCount already equals
                // position, so that second update clears and sets the same flag and leaves it
                // true.
                tabLayout.getTabAt(position).select();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored index is dropped so the next visit starts without it.
        prefs.edit().clear().commit();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is null before findViews, hence the check.
        if (titleBar != null) {
            ActivityNavigator.updateBadge(titleBar.getSelectNum());
        }
    }
}

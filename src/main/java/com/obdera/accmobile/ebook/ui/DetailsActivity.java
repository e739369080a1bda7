/*
 * Shows a product's details by adding one of two fragments to the details frame, chosen by the
 * "isBook" extra: value 1 adds a BookDetailsFragment2, any other value adds a
 * BookDetailsFragment3. initData reads the extras and sets the layout, and findViews then builds
 * the fragment from them, so initData has to run first. The fragments call back through
 * jumpToProduct and jumpToEbook to switch which one is visible, creating the other one on first
 * use. The title bar's cart badge is refreshed on resume and on every "updateCount" EventBus
 * event, with registration in onCreate and removal in onDestroy.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.details.BookDetailsFragment2;
import com.obdera.accmobile.ebook.details.BookDetailsFragment3;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.EbookWidget;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品详情页,分为单品和电子书两种
 */
public class DetailsActivity extends BaseModelFragmentActivity
        implements BookDetailsFragment2.JumpListener, BookDetailsFragment3.OnJumpEbookListener {


    /**
     * Created in setUpFragment when bookType is 1, or later by jumpToEbook; null until then.
     */
    private BookDetailsFragment2 buyFragment;
    /**
     * Created in setUpFragment for any bookType other than 1, or later by jumpToProduct; null
     * until then.
     */
    private BookDetailsFragment3 bookFragment;
    /**
     * Set only in setUpFragment, so both jump methods depend on findViews having run.
     */
    private FragmentManager fragmentManager;

    /**
     * Cast from actionBarHelper in findViews; null before that, which is why getMsg and onResume
     * check it.
     */
    private EbookWidget titleBar;

    /**
     * 1是电子书，0是单品
     */
    private int bookType;
    /**
     * 去详情的商品id
     */
    private int productId;

    /**
     * 是否是已经购买的标记，1购买；0未购买
     */
    private int isBuy;

    /**
     * Passed unchanged to every fragment instance this activity creates.
     */
    private String extraString;

    @Override
    protected void prepare() {
    }

    @Override
    public TitleBarView createTitleBar() {
        // findViews casts actionBarHelper to EbookWidget, so the bar created here needs to be of
        // that type.
        return new EbookWidget<DetailsActivity>(this);
    }


    @Override
    protected void loadData() {
    }

    /**
     * 更新未读消息提示
     *
     * @param isChecked
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int isChecked) {
        // The event's int argument is ignored; the badge count is read from the title bar instead.
        if (titleBar != null) {
            ActivityNavigator.updateBadge(titleBar.getSelectNum());
        }
    }

    @Override
    protected void findViews() {
        titleBar = (EbookWidget) actionBarHelper;
        titleBar.setTitle("");
        // The layout is already set by initData at this point, so the details frame exists when
        // the fragment is added.
        setUpFragment();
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
                // A logged-in user goes to the cart; anyone else is sent to the login screen
                // first.
                if (UserSession.isLoggedIn())
                    EbookUtils.openShoppingCart(DetailsActivity.this);//购物车
                else
                    EbookUtils.launchLogin(DetailsActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra yields 0, which selects the BookDetailsFragment3 branch with product id
        // 0.
        bookType = intent.getIntExtra("isBook", 0);
        productId = intent.getIntExtra("productID", 0);
        isBuy = intent.getIntExtra("isbuy", 0);
        extraString = intent.getStringExtra("");
        // The content view is set here, before findViews looks anything up in it.
        setContentView(R.layout.activity_details);
    }

    /**
     * 根据参数初始化一个fragment
     */
    private void setUpFragment() {
        fragmentManager = getSupportFragmentManager();
        if (bookType == 1) {//电子书
            buyFragment = BookDetailsFragment2.newInstance(productId, isBuy, extraString);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, buyFragment).commit();
        } else {//单品
            bookFragment = BookDetailsFragment3.newInstance(productId, extraString);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, bookFragment).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleBar != null) {
            ActivityNavigator.updateBadge(titleBar.getSelectNum());
        }
    }

    /**
     * 切换到单品详情fragment
     */
    @Override
    public void jumpToProduct(int productId) {
        // The productId argument is used only when the fragment is first created; an existing
        // instance keeps the id it was built with.
        if (bookFragment == null) {
            bookFragment = BookDetailsFragment3.newInstance(productId, extraString);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, bookFragment).commit();
        }
        // Both fragments stay added to the same frame; show and hide only switch visibility, so
        // neither is recreated and each keeps its state.
        fragmentManager.beginTransaction().show(bookFragment).hide(buyFragment).commit();
    }

    /**
     * 切换到电子书详情fragment
     */
    @Override
    public void jumpToEbook(int productId) {
        // As in jumpToProduct, the productId argument matters only the first time this fragment is
        // created.
        if (buyFragment == null) {
            buyFragment = BookDetailsFragment2.newInstance(productId, isBuy, extraString);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, buyFragment).commit();
        }
        fragmentManager.beginTransaction().show(buyFragment).hide(bookFragment).commit();
    }
}

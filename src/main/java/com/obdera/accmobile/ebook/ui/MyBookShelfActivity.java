/*
 * Hosts a category screen: a BookCityFragment added into my_book_shelf_layout under an EbookWidget
 * title bar labelled "分类". The back image records a back click and finishes the activity. The cart
 * image opens the shopping cart when the user is logged in, and the login screen otherwise. Each
 * resume refreshes the badge from the widget's selection count, and onDestroy clears the ebook
 * module's stored user id and name.
 */
package com.obdera.accmobile.ebook.ui;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.details.BookCityFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.EbookWidget;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;

public class MyBookShelfActivity extends BaseModelFragmentActivity
{

    private EbookWidget classifyView;

    @Override
    protected void prepare()
    {

    }

    @Override
    public TitleBarView createTitleBar()
    {
        // The title bar is an EbookWidget; initData casts titleBar back to this type, so
        // the two must stay matched.
        return new EbookWidget(this);
    }

    @Override
    protected void findViews()
    {

    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData()
    {
        classifyView = (EbookWidget) titleBar;
        classifyView.setTitle("分类");
        // The fragment comes from BookCityFragment.getInstance() and is added to the container
        // rather than replacing anything in it.
        getSupportFragmentManager().beginTransaction().add(R.id.my_book_shelf_layout, BookCityFragment.getInstance()).commit();
    }

    @Override
    protected void initListeners()
    {
        classifyView.getLeftImage().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackBackClick("分类");
                finish();
            }
        });
        classifyView.getCartImage().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                // The cart needs a logged-in user, per the app-wide session; without one the login
                // screen opens instead.
                if (UserSession.isLogin())
                {
                    EbookUtils.openShoppingCart(MyBookShelfActivity.this);
                }
                else
                {
                    EbookUtils.launchLogin(MyBookShelfActivity.this);
                }
            }
        });
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_my_book_shelf);
    }

    /**
     * 将全局用户信息置空
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // This is the ebook prefs session, separate from the app-wide UserSession used for the
        // login check; it is reset to empty strings, not null.
        com.obdera.accmobile.ebook.prefs.UserSession.getInstance().setUserId("");
        com.obdera.accmobile.ebook.prefs.UserSession.getInstance().setUserName("");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Guarded because classifyView is assigned only in initData; until then the badge update
        // is skipped.
        if(classifyView!=null) {
            ActivityNavigator.updateBadge(classifyView.getSelectNum());
        }
    }
}

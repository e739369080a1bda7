/*
 * Shows one book category chosen by the caller. prepare reads the course, subject and category ids
 * and a title from the intent, and initData titles the EbookWidget, wires the back and cart
 * actions, and adds a BookClassifyFragment built from the three ids. The activity registers with
 * the default EventBus in onCreate and unregisters in onDestroy. While registered, an updateCount
 * event refreshes the badge from the widget's selection count, just as each resume does.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.details.BookClassifyFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.EbookWidget;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OtherClassifyActivity extends BaseModelFragmentActivity
{
    private EbookWidget classifyView;
    private int courseEduId;
    private int eduSubjectId;
    private int categoryId;
    private String titleName;

    @Override
    protected void prepare()
    {
        // Missing int extras default to 0. Without an intent, all ids stay 0 and titleName stays
        // null, which then becomes both the title and the back-click tracking label.
        Intent intent = getIntent();
        if (null != intent)
        {
            courseEduId = intent.getIntExtra("courseEduID", 0);
            eduSubjectId = intent.getIntExtra("eduSubjectID", 0);
            categoryId = intent.getIntExtra("categoryID", 0);
            titleName = intent.getStringExtra("titleName");
        }
    }

    @Override
    public TitleBarView createTitleBar()
    {
        return new EbookWidget(this);
    }

    @Override
    protected void findViews()
    {

    }

    /**
     * Called through EventBus for events tagged updateCount. The int payload is ignored and the
     * badge is reread from the widget; the null check skips events that arrive before initData
     * sets classifyView.
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int msg){
        if(classifyView!=null){
            ActivityNavigator.updateBadge(classifyView.getSelectNum());
        }
    }
    /**
     * 数据初始化
     */
    @Override
    protected void initData()
    {
        classifyView = (EbookWidget) titleBar;
        classifyView.setTitle(titleName);
        classifyView.getLeftImage().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                // The back click is tracked under the same title that was shown in the title bar.
                ZhuGeTracker.trackBackClick(titleName);
                finish();
            }
        });
        classifyView.getCartImage().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin())
                {
                    EbookUtils.openShoppingCart(OtherClassifyActivity.this);
                }
                else
                {
                    EbookUtils.launchLogin(OtherClassifyActivity.this);
                }
            }
        });
        // The three ids go straight to the fragment, including 0 for any extra that was absent.
        getSupportFragmentManager().beginTransaction().add(R.id.other_framelayout,
                BookClassifyFragment.newInstance(courseEduId, eduSubjectId, categoryId)).commit();
    }

    @Override
    protected void initListeners()
    {

    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_other_classify);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here must be paired with the unregister in onDestroy, or the bus would keep
        // delivering to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // classifyView is null until initData runs, so a resume before then leaves the badge
        // alone.
        if(classifyView!=null) {
            ActivityNavigator.updateBadge(classifyView.getSelectNum());
        }
    }
}

/*
 * A fixed navigation row with three entries: course selection, book city and FAQ. Each entry opens
 * its screen and applies a slide-in transition. The row shows no column data, so bindData is
 * empty, and the FAQ entry is shown or hidden once, at construction, from a preference.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.telnofen.questionlibray.common.util.Navigator;

/**
 * 栏目导航ViewHolder
 */

public class ColumnNavHolder extends ColumnViewHolder implements View.OnClickListener {

    private Context context;
    private LinearLayout selectCourseLayout;
    private LinearLayout bookCityLayout;
    private LinearLayout faqLayout;
    private RelativeLayout  faqContainer;

    public ColumnNavHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        initViews();
        setListeners();
    }

    private void initViews() {
        selectCourseLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_course);
        bookCityLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_city);
        faqLayout = (LinearLayout) itemView.findViewById(R.id.ll_faq);
        faqContainer =  (RelativeLayout) itemView.findViewById(R.id.ll_faq_Layout);
        // The preference is read only when the holder is built, so a change reaches only holders
        // created afterwards.
        if (AppPreferences.isFaqEnabled()){
            faqContainer.setVisibility(View.VISIBLE);
        }else {
            faqContainer.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        selectCourseLayout.setOnClickListener(this);
        bookCityLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
    }

    /**
     * Left empty because the entries are the same for every column.
     */
    @Override
    public void bindData(int position, ColunmBean data) {

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_course:
                // On the secondary site the web course chooser opens. Otherwise the native
                // free-course screen opens, titled 选课中心.
                if (AppPreferences.isOnSecondarySite()) {
                    ChooseClassWebActivity.start(context, "0", "", "", "");
                } else {
                    Intent intent1 = new Intent(context, CourseFreeMainActivity.class);
                    intent1.putExtra("title", "选课中心");
                    context.startActivity(intent1);
                }
                // The transition call after the switch also runs for this tap, so this branch
                // calls it twice.
                EbookUtils.slideInFromRight((Activity) context);
                break;
            case R.id.ll_book_city:
                Intent intent = new Intent(context, BookCityActivity.class);
                context.startActivity(intent);
                EbookUtils.slideInFromRight((Activity) context);
                break;
            case R.id.ll_faq:
                // The name passed on stays empty unless the user is logged in and has a non-empty
                // name.
                boolean isLoggedIn = UserSession.isLoggedIn();
                String userName = "";
                //如果用户昵称为空或者用户未登录,传为空
                if (isLoggedIn && !TextUtils.isEmpty(UserSession.getUserName())){
                    userName = UserSession.getUserName();
                }
                Navigator.openQuestionMain(context, userName);
                break;
            default:
                break;
        }
        // Runs for every click id, including FAQ and unknown ids; the context must be an Activity
        // or the cast throws.
        EbookUtils.slideInFromRight((Activity) context);
    }

}

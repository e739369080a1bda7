/*
 * Shows a course's chapter list by hosting a ChapterFragment, with a top bar and cart controls
 * built from the activity's own layout. readIntentExtras takes the Cware, the purchase flag and
 * the source from the launching intent and builds the fragment's arguments, so it has to run
 * before initFragment and findViews, which use the fragment and the flag. For a bought course the
 * purchase flag hides the buy entry and the cart badge. For an unbought one it shows the buy
 * entry, passes the badge to updateBadge on each resume, and sends cart taps to the cart or to
 * login.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.ui.fragments.ChapterFragment;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.activity.views.TitleBarView;

public class ChapterListActivity extends BaseModelFragmentActivity {

    private FrameLayout chapterContainer;

    private ChapterFragment chapterFragment;

    private Cware cware;

    private TextView selectNumText;

    private ImageView shoppingCartIcon;
    private String from;
    private boolean isBought;
    private ImageView shoppingView;

    private Button leftButton;
    private TextView titleText;

    @Override
    protected void readIntentExtras() {
        cware = (Cware) getIntent().getSerializableExtra("cware_extra");
        from = getIntent().getStringExtra("from");
        // A missing isBuy extra defaults to false, so the screen then behaves as for an unbought
        // course and shows the buy entry.
        isBought = getIntent().getBooleanExtra("isBuy", false);
        chapterFragment = new ChapterFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its own keys: the Cware goes under "cware" rather than the intent's
        // "cware_extra", isPaper is always true here, and isBuy passes the flag on.
        bundle.putSerializable("cware", cware);
        bundle.putBoolean("isPaper", true);
        bundle.putBoolean("isBuy", isBought);
        chapterFragment.setArguments(bundle);
    }

    @Override
    public TitleBarView createTitleBar() {
        // No framework title bar is built; the back button and the title come from views in the
        // activity layout, which findViews wires up.
        return null;
    }

    @Override
    protected void initFragment() {
        // Places the fragment built in readIntentExtras into the fl_course_chapter_list container
        // of the layout set in initLayout, under the tag ChapterListActivity.
        addFragment(chapterFragment, R.id.fl_course_chapter_list, "ChapterListActivity");
    }

    @Override
    protected void findViews() {
        chapterContainer = (FrameLayout) findViewById(R.id.fl_course_chapter_list);
        shoppingView = (ImageView) findViewById(R.id.shoppingview);
        leftButton = (Button) findViewById(R.id.bar_left_btn);
        titleText = (TextView) findViewById(R.id.bar_title);
        selectNumText = (TextView) findViewById(R.id.select_num);
        shoppingCartIcon = (ImageView) findViewById(R.id.iv_shopping_mart);
        titleText.setText("章节列表");
        // The count label is hidden on both branches here; for an unbought course onResume then
        // hands it to updateBadge.
        if (isBought) {
            shoppingView.setVisibility(View.GONE);
            shoppingCartIcon.setVisibility(View.GONE);
            selectNumText.setVisibility(View.GONE);
        } else {
            shoppingView.setVisibility(View.VISIBLE);
            selectNumText.setVisibility(View.GONE);
            shoppingView.setVisibility(View.VISIBLE);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        shoppingCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Opening the cart needs a signed-in user; otherwise the login page opens and the
                // cart is not started.
                if (UserSession.isLogin()) {
                    context.startActivity(new Intent(context, ShoppingCartActivity.class));
                } else {
                    LoginHelper.openLoginPage(context);
                }
            }
        });

    }

    @Override
    protected void bindListeners() {
        shoppingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Needs the Cware from the intent; the buy page is opened with its getMajorId and
                // getEduSubjectID values.
                ActivityNavigator.openCourseBuy(context, cware.getMajorId(),
                        cware.getEduSubjectID());
            }
        });
    }

    @Override
    protected void initLayout() {
        // Must run before findViews, since every findViewById there looks in this layout.
        setContentView(R.layout.activity_course_chapterlist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the cart count is refreshed after the user
        // comes back from the cart or buy page; a bought course keeps the label hidden.
        if (!isBought) {
            ActivityNavigator.updateBadge(selectNumText);
        } else {
            selectNumText.setVisibility(View.GONE);
        }

    }
}

/*
 * Shows make-up lesson applications for one year and month, with a drop-down filter for choosing
 * another period. initData first loads the class date list. The first year and first month of that
 * list are written into the static SchoolRecordAdapter.selectedDate, and only then is the
 * application list requested for that period. The filter popup's selection callback calls
 * loadApplyList again, which re-reads selectedDate at send time. The bottom bar serves as the
 * empty, error and offline notice, and finish passes a push flag to JpushActionHelper.
 */
package com.obdera.accmobile.school.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.school.adapter.ApplyLessonAdapter;
import com.obdera.accmobile.school.adapter.SchoolRecordAdapter;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.views.SchoolFilterPopup;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.push.PushHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 补课页面
 */
public class MakeUpLessonActivity<S> extends BaseModelActivity {

    private ListView listView;
    /**
     * Backing list shared with ApplyLessonAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    List<NewApplyLesson.ApplyListEntity> applyList = new ArrayList<>();
    /**
     * Year and month tree from the date request. Its first year's first month seeds the initial
     * query, and the list is also handed to the filter popup.
     */
    List<RecordDateEntity.DateEntity> dateList;
    private ApplyLessonAdapter applyAdapter;
    /**
     * Both requests are created lazily on first use and reused for every later load.
     */
    private SchoolRequest<S> dateRequest;
    private SchoolRequest<S> applyRequest;
    int selectedPosition = -1;
    private int pageStart = 0;
    private int pageNumber = 1;
    private int pageSize = 20;

    /**
     * Set in initData from the launching intent and read by finish.
     */
    private boolean fromPush = false;


    private ApplyLessonAdapter.ApplyActionListener applyItemListener = new ApplyLessonAdapter.ApplyActionListener() {
        @Override
        public void onVideoClick(NewApplyLesson.ApplyListEntity entiry) {
        }

        @Override
        public void onBookClick(NewApplyLesson.ApplyListEntity entity) {
        }
    };

    private SchoolFilterPopup filterPopup;

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set to
     * its minimum size; otherwise the icon would have empty bounds.
     */
    private void setRightButtonIcon(int res) {
        Drawable drawableRight = getResources().getDrawable(res);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        titleBar.getRight_button().setCompoundDrawablePadding(AppStatus.dp2px(5));
        titleBar.getRight_button().setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * Loads the available dates and then chains to loadApplyList. An empty result shows a toast
     * and closes the screen. A result without dates only shows a toast, and a failed request does
     * nothing here.
     */
    private void loadClassDates() {
        if (dateRequest == null) {
            dateRequest = new SchoolRequest<>(SchoolApi.SCHOOL_GET_CLASS_DATE, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    if (buildResult.getSuccess()) {
                        List<RecordDateEntity> resultList = buildResult.getData();
                        if (resultList != null && resultList.size() > 0) {
                            MakeUpLessonActivity.this.dateList = resultList.get(0).getDate();
                            if (dateList != null && dateList.size() > 0) {
                                // selectedDate is static on SchoolRecordAdapter, so this also sets
                                // the period seen by any other code that reads it.
                                SchoolRecordAdapter.selectedDate.setYear(dateList.get(0).getYear());
                                SchoolRecordAdapter.selectedDate.setMonth(dateList.get(0).getMonth().get(0).getMonthTime());
                                loadApplyList();
                            } else {
                                ToastUtil.showShort(MakeUpLessonActivity.this, "未获取到记录数据");
                            }
                        } else {
                            ToastUtil.showShort(MakeUpLessonActivity.this, "暂无记录");
                            finish();
                        }

                    }
                }
            });
        }

        dateRequest.start();

    }

    /**
     * Offline, only the bottom bar notice is shown. Online, month and year are added again from
     * selectedDate before every start, so the reused request follows the latest selection.
     */
    private void loadApplyList() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (applyRequest == null) {
                applyRequest = new SchoolRequest<>(SchoolApi.SCHOOL_GET_APPLY_lIST, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult builResult) {
                        hideLoading();
                        if (builResult.getSuccess()) {

                            List<NewApplyLesson> resultList = builResult.getData();
                            if (resultList != null && resultList.size() > 0) {
                                // A non-empty response hides the bar and replaces applyList's
                                // contents. With items the list is shown. Without items the bar
                                // reports no records for the month, and the adapter is refreshed
                                // so old rows disappear.
                                bottomBar.hideView();
                                applyList.clear();
                                if (resultList.get(0).getApplyList() != null && resultList.get(0).getApplyList().size() > 0) {
                                    applyList.addAll(resultList.get(0).getApplyList());
                                    if (applyList == null || applyList.isEmpty()) {
                                        bottomBar.showView();
                                        bottomBar.setRightEnabled(false);
                                        bottomBar.setRightTextRes(R.string.data_empty);
                                    } else {
                                        showApplyList();
                                    }
                                    return;
                                } else {
                                    bottomBar.showView();
                                    bottomBar.setLeftText("本月没有记录");
                                    bottomBar.setRightEnabled(false);
                                    if (applyAdapter != null) {
                                        applyAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // A successful response with no result object leaves the bottom bar as
                            // it was.
                            return;
                        }
                        // Reached only when the request failed: the bar is shown with its right
                        // action disabled.
                        bottomBar.showView();
                        bottomBar.setRightEnabled(false);
                    }
                });
            }
            applyRequest.getRequest().addParam("month", SchoolRecordAdapter.selectedDate.getMonth());
            applyRequest.getRequest().addParam("year", SchoolRecordAdapter.selectedDate.getYear());

            applyRequest.start();
        } else {
            bottomBar.setLeftText("请连接网络");
            bottomBar.showView();
        }
    }

    /**
     * The first data creates and attaches the adapter. Later loads only notify it, which works
     * because applyList stays the same list object.
     */
    private void showApplyList() {
        if (applyAdapter == null) {
            applyAdapter = new ApplyLessonAdapter(applyList, this);
            applyAdapter.setApplyListener(applyItemListener);
            listView.setAdapter(applyAdapter);
        } else {
            applyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_make_up_lesson);
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.lv_make_up_lessons);
        titleBar.getTitle_text().setText("记录");
        titleBar.getRight_button().setVisibility(View.VISIBLE);

        setRightButtonIcon(R.drawable.nav_btn_sx_xl_n);
        titleBar.getRight_button().setText("筛选");

    }

    /**
     * Every exit path here goes through finish, including the empty-dates case in loadClassDates,
     * so the push helper runs for each of them.
     */
    @Override
    public void finish() {
        super.finish();
        JpushActionHelper.startSplashIfIdle(this, fromPush);
    }

    @Override
    protected void setListeners() {
        // Tapping the bar's left action hides the bar and calls onRefresh.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                bottomBar.hideView();
                onRefresh();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The popup is built once, on the first tap, with dateList as it is at that
                // moment, and is reused afterwards.
                if (filterPopup == null) {
                    filterPopup = new SchoolFilterPopup(MakeUpLessonActivity.this, dateList);
                    //必须加，PopupWindow才会获取焦点，才能响应事件
                    filterPopup.setFocusable(true);
                    filterPopup.setBackgroundDrawable(new BitmapDrawable());
                    filterPopup.setOnFilterSelectedListener(new SchoolFilterPopup.OnFilterSelectedListener() {
                        @Override
                        public void onFilterSelected() {
                            // Reloads with whatever period selectedDate now holds, then dismisses
                            // the popup, which runs the dismiss listener below.
                            loadApplyList();
                            filterPopup.dismiss();
                        }
                    });
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //popupwindow消失的时候回调一下
                            setRightButtonIcon(R.drawable.nav_btn_sx_xl_n);
                            setWindowAlpha(MakeUpLessonActivity.this, 1);
                        }
                    });
                }
                // While the popup is open, the icon switches to its expanded form and the window
                // dims to half opacity; onDismiss restores both.
                setRightButtonIcon(R.drawable.nav_btn_sx_sq_n);
                setWindowAlpha(MakeUpLessonActivity.this, 0.5f);
                filterPopup.showAsDropDown(titleBar.get_view());
            }
        });
    }



    /**
     * Sets the alpha of the whole window: 0.5f dims the screen behind the popup and 1 restores it.
     */
    public void setWindowAlpha(Activity context, float alpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;

        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        context.getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        loadClassDates();

        if (getIntent() != null) {
            // fromPush is true if PushHelper reports the intent as read or JpushActionHelper
            // recognises it as a JPush intent.
            fromPush = PushHelper.parsePushIntent(getIntent()).isRead() || JpushActionHelper.isFromJpush(getIntent());
        }
    }


    protected void onRefresh() {

    }
}

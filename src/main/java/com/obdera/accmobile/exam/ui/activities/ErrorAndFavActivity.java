/*
 * Shows either the user's wrong questions (from 2 or 6) or their favorites (from 4 or 8) as two
 * tabs, each a PointQuestionFragment that receives the source type. For sources 6 and 8 the
 * activity first requests the user's subject list from the network. It then selects the first
 * subject and only afterwards attaches the tab adapter in buildDataCallBack. For 2 and 4 the
 * adapter is attached at once in findViews, and the "all" button stays visible to open
 * DoQuestionActivity. Picking a different subject in the title-bar popup updates subjectId, sets
 * subjectChanged and notifies whichever change and select listeners were registered. findViews
 * reads sourceType, so it relies on prepare having already run readIntent.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.PublicObject;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.resources.ResourceHelper;
import com.obdera.accmobile.exam.ui.errorpoint.PointQuestionFragment;
import com.obdera.accmobile.exam.view.SubjectPopupWindow;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 错题和收藏界面
 * from：2、6 错题，4、8 收藏；6 和 8 直接读取网络数据
 */
public class ErrorAndFavActivity<S> extends BaseModelFragmentActivity
        implements BuildCallback {

    private SViewPager viewPager;
    /**
     * 指示器
     */
    private FixedIndicatorView indicatorView;

    private IndicatorViewPager indicatorHelper;

    private SubjectPopupWindow subjectPopup;
    /**
     * Created fresh on each loadSubjects call; its response arrives in buildDataCallBack through
     * this activity as the BuildCallback.
     */
    private BaseBuilder<S> dataRequest;
    /**
     * Null until a successful remote load. The popup is built from whatever this holds when it is
     * first opened.
     */
    private List<PublicObject> subjects;
    private PublicObject selectedSubject;
    /**
     * Set to the first subject's id after loading and to the picked subject's id on each new
     * selection.
     */
    public String subjectId;
    /**
     * 空视图提示文本
     */
    private String subTitle;
    /**
     * True only after the user picks a subject other than the current one; picking the current one
     * again resets it to false.
     */
    public boolean subjectChanged = false;// 科目是否被改变

    public interface SubjectChangeListener {
        void onSubjectChanged(PublicObject subject);
    }

    public interface SubjectSelectListener {
        void onSubjectSelected(PublicObject subject);
    }

    /**
     * 科目选择监听器
     */
    private SubjectSelectListener subjectSelectListener;

    public void setOnSubjectChangeListener(SubjectChangeListener listener) {
        this.subjectChangeListener = listener;
    }

    public void setOnSubjectSelectListener(SubjectSelectListener listener) {
        this.subjectSelectListener = listener;
    }

    private Button allButton;

    /**
     * 科目改变监听器
     */
    private SubjectChangeListener subjectChangeListener;

    @Override
    protected void findViews() {
        indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);

        viewPager = (SViewPager) findViewById(R.id._viewPager);

        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(
                ContextCompat.getColor(this, R.color.main_color), Color.GRAY));

        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);

        // With exactly two tabs, a limit of 2 keeps both fragments alive while switching, so
        // neither is rebuilt.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setCanScroll(true);// 允许ViewPager左右滑动

        // The filter button stays hidden until buildDataCallBack receives a non-empty subject
        // list.
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getRight_button().setText("筛选");

        allButton = (Button) findViewById(R.id.btn_all);
        // Besides the title, this sets subTitle, which buildDataCallBack shows as the empty-list
        // message.
        updateTitle();

        // Local sources (2 and 4) get their tabs immediately; remote sources wait for the subject
        // list, and the "all" button is hidden for them.
        if (!needsRemoteLoad()) {
            indicatorHelper.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        } else {
            allButton.setVisibility(View.GONE);
        }
    }

    protected void readIntent() {
        // Without a "from" extra the default 6 applies, so a bare intent opens the remote
        // wrong-question list.
        sourceType = getIntent().getIntExtra("from", 6);

    }

    @Override
    protected void prepare() {
        readIntent();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.exam_error_and_fav_activity);
    }

    @Override
    protected void initData() {
        // Only the remote sources 6 and 8 fetch subjects; for 2 and 4 the tabs were already
        // attached in findViews.
        if (needsRemoteLoad()) {
            loadSubjects();
        }
    }

    @Override
    protected void initListeners() {
        // 科目选择按钮监听
        titleBar.getRight_button().setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        showSubjectPopup();
                    }
                });

        // 顶部返回按钮监听
        titleBar.getLeft_button().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        finish();
                    }
                });

        // 数据为空布局
        errorView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                errorView.hideView();
                loadingView.showView();
                loadSubjects();
            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startQuestionActivity();
            }
        });

    }

    /**
     * 显示科目选择框
     */
    private void showSubjectPopup() {
        // Built once on first open and reused, so it keeps the subject list it was created with.
        if (subjectPopup == null) {
            subjectPopup = new SubjectPopupWindow(this, subjects);
        }

        subjectPopup.setBackgroundAlpha(this, 0.5f);

        // The pick listener is replaced on every open, so only the latest registration is active.
        subjectPopup
                .setSubjectPickListener(new com.obdera.accmobile.exam.view.SubjectPopupWindow.SubjectPickListener() {
                    @Override
                    public void onSubjectPicked(PublicObject subject) {
                        // Subjects are compared by reference. Choosing the current subject only
                        // clears subjectChanged and does not dismiss the popup.
                        if (selectedSubject != subject) {
                            subjectPopup.dismissWindow();
                            selectedSubject = subject;
                            subjectId = selectedSubject.getSubjectID();

                            // 将标识置为true
                            subjectChanged = true;

                            if (subjectChangeListener != null) {
                                subjectChangeListener
                                        .onSubjectChanged(subject);
                            }
                            if (subjectSelectListener != null) {
                                subjectSelectListener.onSubjectSelected(subject);
                            }
                        } else {
                            // 科目没有改变 将标识置为false
                            subjectChanged = false;
                        }

                    }
                });

        subjectPopup.showAsDropDown(titleBar.get_view());// 显示在下面
    }

    /**
     * 读取数据
     */
    private void loadSubjects() {

        // Without a network no request is sent; the no_net message is shown in the error view
        // instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (loadingView != null) {
                loadingView.showView();
            }

            dataRequest = new ExamRequestFactory<S>(
                    ExamApiAction.EXAM_GET_USER_EDUSUBJECTID, this);
            // request params
            switch (sourceType) {
                case 6:// 错题集
                    dataRequest.getRequest().addParam("type", "1");// 我的错题
                    break;
                case 8:// 收藏集
                    dataRequest.getRequest().addParam("type", "2");// 我的收藏
                    break;
                default:
                    break;
            }
            dataRequest.start();
        } else {
            errorView.setLeftText(getResources().getString(R.string.no_net));
            showErrorView();
        }
    }

    /**
     * Both placeholders are hidden first, then one of three outcomes is shown. A non-empty list
     * selects its first subject and attaches the tabs; for example, a list [A, B] makes A's id the
     * subjectId. A null list, or a failed result, shows error_data with the right button enabled.
     * An empty list hides the filter, disables the right button and shows subTitle.
     */
    @Override
    public void buildDataCallBack(BuildResult result) {
        // hide placeholder
        if (errorView != null) {
            errorView.hideView();
        }
        if (loadingView != null) {
            loadingView.hideView();
        }

        if (result.getSuccess()) {
            // populate indicator
            subjects = (List<PublicObject>) result.getData();

            if (subjects != null && subjects.size() > 0) {
                selectedSubject = subjects.get(0);

                subjectId = selectedSubject.getSubjectID();

                indicatorHelper.setAdapter(new TabPagerAdapter(
                        getSupportFragmentManager()));

                titleBar.getRight_button().setVisibility(View.VISIBLE);

            } else if (subjects == null) {
                errorView.setLeftText(getResources().getString(R.string.error_data));
                errorView.setRightEnabled(true);
                showErrorView();
            } else if (subjects.size() == 0) {
                titleBar.getRight_button().setVisibility(View.GONE);
                errorView.setRightEnabled(false);
                errorView.setLeftText(subTitle);
                showErrorView();
            }

        } else if (errorView != null) {
            errorView.setLeftText(getResources().getString(R.string.error_data));
            errorView.setRightEnabled(true);
            showErrorView();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 科目选弹出框的类型
        SubjectPopupWindow.popupType = 0;
        // Clears the stored member questions for the current mode: true for sources 2 and 6, false
        // for all others.
        MemberQuestionDao.clearMemberQuestions(isErrorMode());
    }

    /**
     * 是否直接读取网络数据
     */
    private boolean needsRemoteLoad() {
        // Only sources 6 and 8 load their data from the network; 2 and 4 do not.
        return (sourceType == 6 || sourceType == 8);
    }

    /**
     * 用于指示器和视图页面的适配器
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * 标签数组
         */
        private String[] tabTitles = {ResourceHelper.getString2(R.string.latest),
                ResourceHelper.getString2(R.string.point_relate)};
        /**
         * 布局对象
         */
        private LayoutInflater inflater;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            // Both tabs use the same fragment class and differ only by argument. Tab 0 gets type
            // "1" and tab 1 gets type "0", and both pass along from = sourceType.
            PointQuestionFragment<?> fragment = null;
            switch (position) {
                case 0:
                    fragment = new PointQuestionFragment<Object>();
                    bundle.putString("type", "1");
                    bundle.putInt("from", sourceType);
                    break;

                case 1:
                    fragment = new PointQuestionFragment<Object>();

                    bundle.putString("type", "0");
                    bundle.putInt("from", sourceType);
                    break;

                default:
                    fragment = null;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused when one is given; otherwise a new one is inflated
            // from home_tab_main_text without attaching it.
            TextView textView = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.home_tab_main_text, container,
                    false));

            textView.setText(tabTitles[position]);
            return textView;

        }
    }

    /**
     * 来源类型，取自 intent 的 from
     */
    public int sourceType;

    /**
     * 是否是错题集
     */
    public boolean isErrorMode() {

        // True for the wrong-question sources 2 and 6.
        return 2 == sourceType ||
                6 == sourceType;
    }

    /**
     * 是否是收藏模式
     */
    public boolean isFavMode() {

        // True for the favorite sources 4 and 8.
        return 4 == sourceType ||
                8 == sourceType;
    }

    /**
     * 更新顶部文本
     */
    private void updateTitle() {
        String title;
        // Defaults to the wrong-question title and empty text. Source 6 changes only the title,
        // while 4 and 8 switch both to favorites; for example, from = 4 gives fav_set and
        // my_collections_set. Source 2 keeps the defaults.
        subTitle = getResources().getString(R.string.my_error_topics_set);
        title = ResourceHelper.getString2(R.string.error_set);
        switch (sourceType) {
            case 6:
                title = ResourceHelper.getString2(R.string.my_error);
                break;
            case 4:
                title = ResourceHelper.getString2(R.string.fav_set);
                subTitle = getResources().getString(R.string.my_collections_set);
                break;
            case 8:

                title = ResourceHelper.getString2(R.string.my_fav);
                subTitle = getResources().getString(R.string.my_collections_set);
                break;
            default:
                break;
        }
        titleBar.getTitle_text().setText(title);

    }

    /**
     * 显示空视图
     */
    public void showErrorView() {
        // Loading is hidden first so the two placeholders are never both visible.
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView != null) {
            errorView.showView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume without a network, the error view asks the user to connect. With a
        // network, it is hidden for local sources or once subjects have loaded. Otherwise, for
        // example after an empty remote list, the current message stays.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (errorView != null) {
                errorView.setLeftText("请连接网络");
                errorView.showView();
            }
        } else if (!needsRemoteLoad() || (subjects != null && !subjects.isEmpty())) {
            errorView.hideView();
        }
    }

    protected void startQuestionActivity() {
        Intent intent = new Intent(context, DoQuestionActivity.class);
        // The subject comes from UserSession, not from this activity's selected subjectId field,
        // which this local shadows.
        String subjectId = UserSession.getEduSubjectId();
        intent.putExtra("eduSubjectId", subjectId);
        int cmd;
        // Wrong-question sources send cmd 5 and favorite sources send cmd 7. Any other source
        // shows a toast and starts nothing.
        if (sourceType == 2 || sourceType == 6) {
            cmd = 5;

        } else if (sourceType == 4 || sourceType == 8) {
            cmd = 7;
        } else {
            ToastUtil.showToast(this, "from is null", Toast.LENGTH_SHORT);
            return;
        }

        intent.putExtra("cmd", cmd);
        // The caller's class and request code 258 are passed along, so the result returns to this
        // activity's onActivityResult.
        intent.putExtra("class", context.getClass());
        ((Activity) context).startActivityForResult(intent, 258);
    }
}

/*
 * Builds the study page's tool grid and an optional continue-study button. The constructor wires a
 * five-column grid to StudyTopAdapter and inflates the button once. bindPosition chooses the
 * labels and icons, pushes them to the adapter and calls loadContinueStudy, which adds or removes
 * the button depending on a server status. toolClickListener receives a label string, matches it
 * against the strings used in titles and opens the matching screen, asking for login where needed.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursenew.adapter.StudyTopAdapter;
import com.obdera.accmobile.coursenew.activity.ContinueStudy;
import com.obdera.accmobile.coursenew.activity.CourseRecordActivity;
import com.obdera.accmobile.coursenew.api.CourseUpgradeApi;
import com.obdera.accmobile.coursenew.callback.ResultCallback;
import com.obdera.accmobile.coursenew.entity.ContinueStudyEntryBean;
import com.obdera.accmobile.coursenew.keys.ExtraKeys;
import com.obdera.accmobile.ebook.ui.BookShlfActivity;
import com.obdera.accmobile.exam.ui.activities.MyFavActivity;
import com.obdera.accmobile.faq.activities.FaqPersonalActivity;
import com.obdera.accmobile.hlsplayer.activity.DownloadVideoAndAudioActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.common.util.Navigator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class StudyToolsHolder extends CourseHolder {

    /**
     * Log tag used when the continue-study request fails.
     */
    private String tagName = getClass().getSimpleName();

    private StudyTopAdapter toolsAdapter;
    private RecyclerView toolsRecycler;
    private final LinearLayout toolsRoot;
    private Context context;

    /**
     * titles and iconResIds are parallel arrays, so index i of one pairs with index i of the
     * other. bindPosition may swap both for a three-item set.
     */
    private String[] titles = {"书架", "答疑", "面授班", "下载", "最近学习"};
    private int[] iconResIds = {R.drawable.study_book_selector, R.drawable.study_ask_selector, R.drawable.study_ms_selector,
            R.drawable.study_xiazai_selector, R.drawable.study_studyrecord_selector};

    /**
     * Inflated once with no parent and tagged with ExtraKeys.continueEntry, so findViewWithTag can
     * tell whether it is already attached to toolsRoot.
     */
    private final View continueStudyView;

    /**
     * Requested together before the download screen opens.
     */
    public final String[] storagePermissions = {permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE};

    public StudyToolsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        toolsRoot = (LinearLayout) itemView.findViewById(R.id.top_root_ll);
        toolsRecycler = (RecyclerView) itemView.findViewById(R.id.study_top_tools);
        // Five columns match the default five tools; the reduced three-tool set uses the same
        // grid.
        toolsRecycler.setLayoutManager(new DLGridLayoutManager(itemView.getContext(), 5));
        toolsAdapter = new StudyTopAdapter();
        toolsAdapter.setListener(toolClickListener);
        toolsRecycler.setAdapter(toolsAdapter);
        continueStudyView = LayoutInflater.from(context).inflate(R.layout.course_new_continue_study_bt, null, false);
        continueStudyView.setTag(ExtraKeys.continueEntry);
    }

    /**
     * Does nothing when logged out or offline; otherwise the response decides whether the button
     * is shown.
     */
    private void loadContinueStudy() {
        if (!UserSession.isLogin()) {
            return;
        }
        if (!NetworkUtil.isConnected(context)) {
            return;
        }
        CourseUpgradeApi.getInstance().getXbxxStatus(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                // The value is cast to String and parsed as JSON in handleResponse.
                handleResponse((String) value);
            }

            private void handleResponse(String s) {
                ContinueStudyEntryBean bean = null;
                try {
                    bean = GsonHelper.getInstance().fromJson(ContinueStudyEntryBean.class, s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure leaves bean null, so the button keeps its current state.
                if (bean == null || toolsRoot == null) {
                    return;
                }
                // A result of "0" shows the button; any other result, including null, removes it.
                if (bean.getResult() != null && bean.getResult().equals("0")) {
                    // The tag check stops the same view from being added twice when bindPosition
                    // runs again. The click listener is set each time the view is added.
                    if (toolsRoot.findViewWithTag(ExtraKeys.continueEntry) == null) {
                        toolsRoot.addView(continueStudyView);
                        continueStudyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                ContinueStudy.start(itemView.getContext());
                            }
                        });
                    }
                } else {
                    if (toolsRoot.findViewWithTag(ExtraKeys.continueEntry) != null) {
                        toolsRoot.removeView(continueStudyView);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Appending an empty string turns a null message into the text "null".
                Logger.error(tagName, e.getMessage() + "");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Receives the label of the tapped tool. Fast repeated taps are dropped before any tracking
     * happens.
     */
    private ResultCallback<String> toolClickListener = new ResultCallback<String>() {
        @Override
        public void accept(String s) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            ZhuGeTracker.trackEventPair("点击-我的学习-功能", "功能名称", s);
            Map<String, String> map = ZhuGeTracker.buildPageMap("我的学习", "", "", "", "", "");
            map.put("按钮名称", s);
            ZhuGeTracker.trackEventWithMap("APP-点击-功能导航按钮", map);

            // The BookShlfActivity case opens without login; every other case sends logged-out
            // users to a login screen instead.
            switch (s) {
                case "书架":
                    Intent intent = new Intent(context, BookShlfActivity.class);
                    context.startActivity(intent);
                    break;
                case "下载":
                    // With an Activity context, storage permissions are requested first, but
                    // DownloadVideoAndAudioActivity opens whether they are granted or denied, with
                    // a toast on denial. A non-Activity context opens it directly.
                    if (UserSession.isLogin()) {
                        if (context != null) {
                            if (context instanceof Activity) {
                                PermissionDialogs.requestPermissions((Activity) context, new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        if (context != null) {
                                            context.startActivity(new Intent(context, DownloadVideoAndAudioActivity.class));
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        if (context != null) {
                                            ToastUtils.showToast(context, context.getString(R.string.request_storage_fail));
                                            context.startActivity(new Intent(context, DownloadVideoAndAudioActivity.class));
                                        }
                                    }
                                }, context.getString(R.string.request_storage_title_hint), context.getString(R.string.request_storage_hint), storagePermissions);
                            } else {
                                context.startActivity(new Intent(context, DownloadVideoAndAudioActivity.class));
                            }

                        }
                    } else {
                        ActivityNavigator.openLogin(context);
                    }


                    break;
                case "收藏":
                    if (UserSession.isLogin()) {
                        context.startActivity(new Intent(context, MyFavActivity.class));
                    } else {
                        ActivityNavigator.openLogin(context);
                    }
                    break;
                // Both labels lead to FaqPersonalActivity, so the full and reduced title sets
                // share this case.
                case "答疑板":
                case "答疑":
                    if (UserSession.isLogin()) {
                        intent = new Intent(context, FaqPersonalActivity.class);
                        context.startActivity(intent);
                    } else {
                        ActivityNavigator.openLogin(context);
                    }

                    break;
                case "面授班":
                    if (UserSession.isLogin()) {
                        intent = new Intent(context, SchoolActivity.class);
                        context.startActivity(intent);
                    } else {
                        ActivityNavigator.openLogin(context);
                    }
                    break;
                // Needs a non-empty user name as well as login, and falls back to LoginHelper
                // rather than ActivityNavigator.
                case "我的问答":
                    if (UserSession.isLogin() && !TextUtils.isEmpty(UserSession.getUserName())) {
                        Navigator.openPersonalPage(context, 1, UserSession.getUserName());
                    } else {
                        LoginHelper.openLoginPage(context);
                    }
                    break;

                case "最近学习":
                    if (UserSession.isLogin()) {
                        context.startActivity(new Intent(context, CourseRecordActivity.class));
                    } else {
                        ActivityNavigator.openLogin(context);
                    }
                    break;


            }
        }
    };

    @Override
    public void reset() {
    }

    /**
     * Runs on every bind, so the adapter is refreshed and the continue-study status is queried
     * again each time.
     */
    @Override
    public void bindPosition(int position) {
        // some app variants show a reduced tool set
        if ("@brand-one.example".equals(ModelApplication.domain) || "@brand-two.example".equals(ModelApplication.domain)) {
            // Once replaced, the arrays stay reduced for this holder's lifetime, because nothing
            // restores the five-item set.
            titles = new String[]{"书架", "答疑板", "收藏"};
            iconResIds = new int[]{R.drawable.study_book_selector, R.drawable.study_board_selector, R.drawable.study_connect_selector};
        }
        // Icons are set before titles, and a single notifyDataSetChanged redraws the grid after
        // both.
        toolsAdapter.setIconIds(iconResIds);
        toolsAdapter.setTitles(titles);
        toolsAdapter.notifyDataSetChanged();
        loadContinueStudy();
    }
}

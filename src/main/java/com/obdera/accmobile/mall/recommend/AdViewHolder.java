/*
 * Shows a horizontally scrolling teacher list inside one slot of the mall recommendation list.
 * bind picks the first source that has data: the list already stored on the slot's bean, then a
 * network request when online and an edu id is stored, then the JSON last saved in MallCacheDao
 * under the slot's tag. Fetched or cached JSON goes through parseTeachers, which hides the whole
 * slot on empty input and otherwise saves the JSON and calls showTeachers. showTeachers stores the
 * list back on the bean so the next bind of that slot skips the request. A failed request shows
 * the empty view, whose left action retries.
 */
package com.obdera.accmobile.mall.recommend;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.mall.adapter.EliteTeacherAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants2.MallConstants;
import com.obdera.accmobile.mall.cache.table.MallCacheDao;
import com.obdera.accmobile.mall.entity.MallEliteTeacherBean;
import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AdViewHolder<S> extends BaseRecommendViewHolder {

    private static final String logTag = "";

    // 推荐位顺序
    private int recommendPosition = 0;

    private Context context;

    /**
     * Source label given by the creator and forwarded unchanged to the click tracker.
     */
    private String pageSource;

    // 数据内容
    private MallRecommendBean.ResultBean recommendBean;

    /**
     * The list being shown; the click listener reads it at click time, so it has to stay in step
     * with the adapter's items.
     */
    private List<MallEliteTeacherBean.ResultBean> teacherList;
    private EliteTeacherAdapter adapter;

    // 加载&空数据
    private StateViewHolder loadingView;

    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private RelativeLayout titleBarLayout;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView moreText;

    // 用于EventTracker事件
    private String tagDes;

    /**
     * Builds the loading and empty views once per holder and stacks them in the root frame, so
     * bind only toggles states and never inflates anything.
     */
    public AdViewHolder(View itemView, String source) {
        super(itemView);
        this.context = itemView.getContext();
        this.pageSource = source;

        loadingView = new StateViewHolder(context);

        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        rootLayout = itemView.findViewById(R.id.recyclerview_root_layout);

        // Both state views get the same full-width, fixed-height params; which one is visible is
        // switched later through loadingView.
        rootLayout.addView(loadingView.getLoadingView().get_view(),params);
        rootLayout.addView(loadingView.getEmptyView().get_view(),params);

        contentLayout = itemView.findViewById(R.id.ll_root);
        titleBarLayout = itemView.findViewById(R.id.rl_bar_root);

        recyclerView = itemView.findViewById(R.id.lRecyclerView);
        titleText = itemView.findViewById(R.id.tv_disitem_name);
        moreText = itemView.findViewById(R.id.tv_more);

        // Horizontal orientation makes the teachers scroll sideways within the slot.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The adapter is created here and reused for every later bind; later data changes only
        // replace its items.
        if (adapter == null) {
            adapter = new EliteTeacherAdapter();
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * 显示 名师列表
     */
    private void showTeachers() {
        // showContent comes first because an earlier empty result may have collapsed the whole
        // slot.
        showContent();

        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hideEmptyView();
        loadingView.hideLoading();

        // 保存到内存中
        recommendBean.setCacheData(teacherList);

        // Items are replaced wholesale and the whole list is redrawn.
        adapter.setItems(teacherList);
        adapter.notifyDataSetChanged();

        // The listener is set again on every show, and it reads teacherList when clicked rather
        // than a captured copy.
        adapter.setListener(new EliteTeacherAdapter.OnTeacherClickListener() {
            @Override
            public void onTeacherClick(int parentPosition, int position, int extra) {
                if (teacherList != null && teacherList.size() >= parentPosition) {
                    MallEliteTeacherBean.ResultBean bean = teacherList.get(parentPosition);
                    if (bean == null) return;
                    String path = bean.getPath();
                    String image = bean.getImage();

                    // Opens the teacher's page in the H5 screen, passing the path as url, the
                    // image as thumbnail, and sharing enabled.
                    Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                    intent.putExtra("hasShare", true);
                    intent.putExtra("url", path);
                    intent.putExtra("thumbnail", image);
                    context.startActivity(intent);

                    // 视图位置 推荐位-产品
                    String viewPosition = recommendPosition + "-" + (parentPosition + 1);
                    // The view position joins the slot number and a 1-based item number, e.g.
                    // recommendPosition 3 and parentPosition 0 give "3-1"; the event also carries
                    // the page source, the slot tag, and the teacher's name and content.
                    MallEventTracker.trackPersonClick("", pageSource, tagDes,
                            bean.getName(), bean.getContent(), viewPosition);
                }

            }
        });
    }

    /**
     * Hides the list, shows the empty view with the message, and sets its left action to repeat
     * the same request or, with no edu id stored, to hide the slot.
     */
    private void showError(String errorMsg) {
        recyclerView.setVisibility(View.GONE);

        loadingView.showEmpty(errorMsg);
        loadingView.getEmptyView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The edu id is read again at click time, so a value stored after the failure is
                // used.
                String eduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
                if (TextUtils.isEmpty(eduId)) {
                    hideContent();
                } else {
                    requestTeachers(eduId, MallConstants.sortDefault, MallConstants.pageSizeLarge);
                }
            }
        });
    }

    /**
     * 隐藏内容区域
     */
    private void hideContent(){
        // Collapsing all three containers removes the slot's space from the page, not just its
        // list.
        contentLayout.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * 显示内容区域
     */
    private void showContent(){
        // Undoes hideContent; needed because a recycled holder may have been collapsed by an
        // earlier bind.
        contentLayout.setVisibility(View.VISIBLE);
        titleBarLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 每个布局的实现
     */
    @Override
    public void bind(int position, MallRecommendBean.ResultBean resultBean, int recommendPosition) {
        // A null bean leaves the holder showing whatever it last bound.
        if (resultBean == null)
            return;
        // Set before any loading so clicks after this bind report the new slot number.
        this.recommendPosition = recommendPosition;
        String sectionName = resultBean.getTypeName();
        titleText.setText(sectionName);
        // tagDes is both the MallCacheDao key and the label sent with click events.
        tagDes = resultBean.getTagDes();

        // 展示布局
        this.recommendBean = resultBean;

        // Unchecked cast: the bean's cache field is expected to hold the list showTeachers stored
        // for this slot.
        teacherList = (List<MallEliteTeacherBean.ResultBean>) resultBean.getCacheData();

        // Sources in order: the in-memory list on the bean, then the network, then the JSON saved
        // by an earlier successful parse.
        if (teacherList != null && teacherList.size() > 0) {
            // 有缓存 展示之
            showTeachers();
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            String eduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
            // With no edu id no request is made and the slot is hidden.
            if (TextUtils.isEmpty(eduId)) {
                hideContent();
            } else {
                requestTeachers(eduId, MallConstants.sortDefault, MallConstants.pageSizeLarge);
            }
        } else {
            // Offline, the last saved JSON for this tag is parsed; an empty value hides the slot.
            String cacheJson = MallCacheDao.getJsonByTag(tagDes);
            parseTeachers(cacheJson);
        }
    }

    /**
     * 名校名师
     */
    public void requestTeachers(String eduId, String sort, String pageSize) {
        // Asks for teachers in the default sort with the large page size. onSubscribe shows the
        // loading view and hides the list, onNext parses the response, and onComplete hides the
        // loading view.
        MallApi.getInstance().getEliteTeachers(eduId, sort, pageSize, new Observer() {
            @Override
            public void onSubscribe(Disposable mRxDisposable) {
                loadingView.showLoading();
                loadingView.hideEmptyView();
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Object o) {
                // The response arrives as a raw JSON string and is parsed here, not in the API
                // layer.
                handleResult((String) o);
            }

            @Override
            public void onComplete() {
                loadingView.hideLoading();
            }

            @Override
            public void onError(Throwable mThrowable) {
                // An error switches to the empty state, showing the throwable's message.
                if (mThrowable != null) {
                    showError(mThrowable.getMessage());
                }
            }

            public void handleResult(String result) {
                Logger.info(logTag, "getEliteTeacherData : result = " + result);
                parseTeachers(result);
            }
        });
    }

    /**
     * 解析名师达人
     */
    private void parseTeachers(String result) {
        // The slot is hidden for three outcomes: empty input, a null parse result, or an empty
        // list.
        if (StringUtils.isEmpty(result)) {
            hideContent();
            return;
        }

        try {
            MallEliteTeacherBean resultBean = GsonHelper.getInstance().fromJson(MallEliteTeacherBean.class, result);
            if (resultBean == null) {
                hideContent();
                return;
            }

            // teacherList is replaced before the emptiness check, so an empty response also clears
            // the list the click listener reads.
            teacherList = resultBean.getResult();
            if (teacherList == null || teacherList.size() == 0) {
                hideContent();
                return;
            }

            // JSON is saved only after a non-empty list is parsed, so the offline copy is the last
            // response that had teachers.
            MallCacheDao.saveJsonByTag(tagDes, result);
            showTeachers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

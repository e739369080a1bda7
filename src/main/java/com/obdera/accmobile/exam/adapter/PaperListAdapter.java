/*
 * Backs a list of exam papers: each row shows the paper name, a colored badge for a paper with a
 * cached answer record or a saved score, a downloaded tag, and an arrow that is hidden for paid
 * papers the user has not bought. Tapping a row's title area runs a fixed chain of steps: the
 * purchase check, then a network-or-downloaded check, then an optional attempt-limit check, then a
 * check of the cached answer record that may offer to resume, and finally DoQuestionActivity is
 * started. The center, subject and paper list given at construction are shared by every step, and
 * the clicked paper travels as the title view's tag.
 */
package com.obdera.accmobile.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CourseBuyDialog;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.newexam.data.entities.ExamRecordBean;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷的适配器
 */
public class PaperListAdapter<S> extends BaseAdapter implements OnClickListener {
    /**
     * Backing list held by reference; getCount, getView and the position handed to the activity
     * before opening a paper all index into it.
     */
    private ArrayList<Paper> papers;
    private LayoutInflater inflater;
    private Center center;
    private PaperActivity activity;
    private Resources resources;
    private CourseBuyDialog accessHelper;
    private CourseSubject subject;
    //加判断主要影响有缓存试卷的状态
    private boolean userAllowed = false;


    public PaperListAdapter(PaperActivity activity, ArrayList<Paper> papers,
                            Center center, CourseSubject subject) {
        this.activity = activity;
        this.center = center;
        this.subject = subject;
        inflater = LayoutInflater.from(this.activity);
        this.papers = papers;
        resources = this.activity.getResources();
        // Used only to show the purchase prompt for paid papers the user has not bought.
        accessHelper = new CourseBuyDialog(activity);
        // Computed once here: true when any paper in the list has a cached answer record, which
        // makes updateUnfinishedBadge keep each hidden badge's space (INVISIBLE) instead of
        // removing it (GONE); it is not recomputed if caches change later.
        userAllowed = ExamCacheUtil.anyPaperCached(papers, center, subject);
    }

    // 得到集合个数
    @Override
    public int getCount() {
        return papers.size();
    }

    // 得到集合的内容
    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    // 得到id
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than papers.
        return position;
    }

    // 设置每行的试卷的组件
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // 装载列表项布局
            view = inflater.inflate(R.layout.exam_paper_item, null);
        }
        // 初始化组件
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            // Looks up the row's child views and registers this adapter as the title layout's
            // click listener.
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title_tv);
            holder.titleLayout = view.findViewById(R.id.title_layout);
            holder.arrowView = view.findViewById(R.id.arrowImageView);
            holder.downloadTag = (TextView) view.findViewById(R.id.tv_is_download);
            holder.unfinishedTag = (TextView) view.findViewById(R.id.iv_unfinished);

            holder.titleLayout.setOnClickListener(this);
        }
        Paper p = papers.get(position);
        //有缓存试卷的状态
        if (ExamCacheUtil.isPaperCached(p, center, subject)) {
            if (UserSession.hasPurchased() || (!UserSession.hasPurchased() && "1".equals(p.getIsFree()))) {
                holder.unfinishedTag.setVisibility(View.VISIBLE);
                holder.unfinishedTag.setText("");
                holder.unfinishedTag
                        .setBackgroundResource(R.color.paper_item_cache_exam);
            } else {
                updateUnfinishedBadge(holder);
            }
        } else if (ExamDbQuery.hasScoreForPaperView(p.getPaperViewID())) {
            if (UserSession.hasPurchased() || (!UserSession.hasPurchased() && "1".equals(p.getIsFree()))) {
                holder.unfinishedTag.setVisibility(View.VISIBLE);
                holder.unfinishedTag.setText("");
                holder.unfinishedTag
                        .setBackgroundResource(R.color.paper_item_done_exam);
            } else {
                updateUnfinishedBadge(holder);
            }
        } else {
            updateUnfinishedBadge(holder);
        }

        // The downloaded tag follows the paper's isDownload flag alone.
        if (Paper.DOWNLOAD_ALREADY.equals(p.getIsDownload())) {
            holder.downloadTag.setVisibility(View.VISIBLE);
        } else {
            holder.downloadTag.setVisibility(View.GONE);
        }
        // Title color and arrow are reset on every bind because a recycled row view may still
        // carry the locked styling of another paper.
        holder.title.setTextColor(activity.getResources().getColor(R.color.exam_text));
        holder.arrowView.setBackgroundResource(R.drawable.icon_arrow);
        // Stores the paper on the clickable title layout so onClick can recover it from the view's
        // tag.
        holder.titleLayout.setTag(p);
        holder.title.setText(p.getPaperViewName());
        // Locked paper means not purchased and isFree exactly "0": grey title and no arrow; an
        // unpurchased paper with any other isFree value keeps the normal style.
        if (!UserSession.hasPurchased() && "0".equals(p.getIsFree())) {
            holder.title.setTextColor(activity.getResources().getColor(R.color.text_black3_color));
            holder.arrowView.setBackgroundResource(R.drawable.icon_arrow);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        public TextView title;
        public View arrowView;
        public TextView downloadTag, unfinishedTag;
        public View titleLayout;// 标题点击

    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        Paper item = (Paper) v.getTag();

        // Requests the paper's parts by paper id as soon as a row is tapped, before the purchase
        // and network checks run.
        new ExamApiBuilder(activity).fetchPaperParts("" + item.getPaperID());
        // cmd stays 0 on this path and is passed unchanged through every later step to
        // DoQuestionActivity.
        int cmd = 0;
        switch (v.getId()) {

            /***试卷的标题点击***/
            case R.id.title_layout:
                papers.indexOf(item);
                // A locked paper shows the purchase prompt and the click ends here.
                if (!UserSession.hasPurchased() && "0".equals(item.getIsFree())) {
                    accessHelper.showPurchaseTip(false, subject);
                    return;
                }
                break;
        }
        // Continues when online, or offline only if the paper is already downloaded; otherwise a
        // centered no-internet toast is shown.
        if (NetworkUtil.isNetworkConnected(activity)
                || Paper.DOWNLOAD_ALREADY.equals(item.getIsDownload())) {
            handlePaperClick(item, cmd);
        } else {
            ToastUtil.showCentered(activity,
                    R.string.global_no_internet);
            return;
        }
    }

    /**
     * 根据是否有缓存试卷设置未完成角标的隐藏方式
     *
     * @param holder ViewHolder
     */
    private void updateUnfinishedBadge(ViewHolder holder) {
        // Which hiding mode is used depends on userAllowed, set once in the constructor.
        if (userAllowed)
            holder.unfinishedTag.setVisibility(View.INVISIBLE);
        else
            holder.unfinishedTag.setVisibility(View.GONE);
    }

    /**
     * 检查是否有未完成的试卷，有的话弹出dialog询问继续还是重新开卷 dialog界面显示之前未完成的试卷创建的时间和未完成的题目数
     *
     * @param paper Paper
     * @param cmd   cmd
     */
    private void startPaper(Paper paper, int cmd) {
        ExamRecordBean answerBean = null;
        try {
            // Reads the saved answer record for this paper, center and subject; a null result
            // means no cached attempt, and the paper opens directly.
            answerBean = ExamCacheUtil.readPaperCache(activity, paper, center, subject);
            if (answerBean != null) {
                // Formats the record's date as month and day only.
                SimpleDateFormat format = new SimpleDateFormat("M月d日");
                String date = format.format(answerBean.getNowDate());
                int total = answerBean.getTotalQuesCount();
                int sum = answerBean.getUserAnswerSize();
                // Unanswered count, e.g. 50 total with 20 answered gives 30, and the dialog
                // reports 30; when remain is 0 or less the paper opens without asking.
                int remain = total - sum;
                if (remain > 0) {
                    showUnfinishedDialog(paper, cmd, remain + "", date);
                    return;
                }
            }
        } catch (Exception e) {
            // A failure while reading or formatting the cache is logged and treated as no cache,
            // so the paper still opens.
            e.printStackTrace();
            Logger.log(PaperListAdapter.class.getSimpleName() + ".junction", e.getMessage());
        }
        openDoQuestion(cmd, paper);
    }

    /**
     * 打开答题界面
     *
     * @param cmd   this.cmd
     * @param paper Paper
     */
    private void openDoQuestion(int cmd, Paper paper) {
        // Hands the paper's list position to the activity via setPendingPosition before starting;
        // indexOf gives -1 if the paper is not in the list.
        int index = papers.indexOf(paper);
        activity.setPendingPosition(index);
        // center, paper, cmd and subject go to DoQuestionActivity as extras under those keys.
        Intent intent = new Intent(activity, DoQuestionActivity.class);
        intent.putExtra("center", center);
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", cmd);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }


    /**
     * 检查考试次数限制
     *
     * @param paper          paper
     * @param cmd            cmd
     * @param contestTimes   考试次数限制
     * @param contestedTimes 已经考试的次数
     */
    private void checkContestLimit(Paper paper, int cmd, int contestTimes,
                                   int contestedTimes) {
        // Blocks when attempts used reach the limit: with a limit of 3, a count of 3 or more shows
        // the toast and nothing opens, while 2 continues to the cache check.
        if (contestedTimes >= contestTimes) {
            // 做题次数超过限制
            ToastUtil.showToast(activity,
                    "这套题只允许做" + contestTimes + "次", Toast.LENGTH_SHORT);
        } else {
            // 题的做题次数没有超过限制，进入下一步检查是否有缓存
            startPaper(paper, cmd);
        }
    }

    /**
     * 显示未完成考试dialog
     *
     * @param item         Paper
     * @param cmd          cmd
     * @param remainNumStr 未完成数量
     * @param date         date
     */
    private void showUnfinishedDialog(final Paper item, final int cmd,
                                      String remainNumStr, String date) {
        // Shows the dialog first, then fills its message and button labels through getViews.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        final ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        String message = date + " 做\"全部\"题:有"
                + remainNumStr + "道尚未完成,要继续做题吗?";
        views.messageText.setText(message);
        views.confirmButton.setText("继续");
        views.cancelButton.setText("不继续");
        // Continue checks connectivity again after dismissing, and opens with cmd 0 regardless of
        // the cmd passed in.
        dialog.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                if (!NetworkUtil.isNetworkConnected(activity) && !Paper.DOWNLOAD_ALREADY
                        .equals(item.getIsDownload())) {
                    ToastUtil.showCentered(activity,
                            R.string.global_no_internet);
                } else {
                    openDoQuestion(0, item);
                }
            }

        });
        // Not continuing: when cmd is 0, the value the row click path passes, the cached answers
        // are cleared first so the paper starts over; then it opens with the original cmd.
        views.cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                if (cmd == 0) {
                    ExamCacheUtil.clearPaperCache(activity, item, center, subject);
                }
                openDoQuestion(cmd, item);
            }

        });
    }

    /**
     * 处理试卷点击
     *
     * @param item Paper
     * @param cmd  cmd
     */
    private void handlePaperClick(Paper item, int cmd) {
        // A null paper is ignored.
        if (item != null) {
            int contestTimes = item.getContestTimes();
            // Local attempt count for this center and paper; the center id string must parse as an
            // integer or Integer.parseInt throws NumberFormatException.
            int doneTimes = ExamDbQuery.getDoneTimes(Integer.parseInt(center.getCenterID()),
                    item.getPaperID());
            // A limit of 0 or less means unlimited and goes straight to the cache check; with a
            // limit, online asks the server for its count and offline uses the local count alone.
            if (item.getContestTimes() > 0) {
                if (NetworkUtil.isNetworkConnected(activity)) {
                    requestSubmit(activity, doneTimes, contestTimes, item, cmd);
                } else {
                    checkContestLimit(item, cmd, contestTimes, doneTimes);
                }
            } else {
                startPaper(item, cmd);
            }
        }
    }

    /**
     * 请求后台数据，来进行下一步
     *
     * @param context        context
     * @param contestedTimes 已经考试次数
     * @param contestTimes   考试次数限制
     * @param item           Paper
     * @param cmd            cmd
     */
    private void requestSubmit(final Context context, int contestedTimes, final int contestTimes,
                               final Paper item, final int cmd) {
        /***请求进度***/
        final int localCount = contestedTimes;
        // The loading dialog stays up until the callback hides it.
        DialogHelper.showLoading(context, "加载中...");
        ExamRequestFactory currentRequest = new ExamRequestFactory<>(
                ExamApiAction.PAPER_SUBMIT, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {
                DialogHelper.hideLoading(context);
                // The first result element is cast to Integer and read as the server's attempt
                // count; an empty list counts as 0.
                List<S> examInfoList = buildResult.getData();
                int serverCount = 0;
                if (examInfoList.size() > 0) {
                    serverCount = (Integer) examInfoList.get(0);
                }
                // Takes the larger count, e.g. server 2 and local 3 gives 3, so attempts recorded
                // on either side count toward the limit.
                int value = serverCount >= localCount ? serverCount
                        : localCount;
                checkContestLimit(item, cmd, contestTimes, value);
            }
        });
        // The submit-progress request is keyed by the paper view id.
        currentRequest.getRequest().addParam("paperViewID",
                item.getPaperViewID());
        currentRequest.start();
    }

}

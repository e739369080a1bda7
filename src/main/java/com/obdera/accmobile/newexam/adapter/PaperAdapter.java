/*
 * Lists the papers of an exam center in a ListView and routes a user from a paper row into an exam
 * session. Tapping a row's title opens or closes its count panel. The all, undone, mistake and
 * favorite counts come from the server when online or from PaperNumDao when offline, and
 * unpurchased papers get the buy dialog instead. Tapping one of the four count areas maps it to
 * query type 7, 8, 9 or 10. The choice then passes through openPaper, checkContestLimit and
 * resumeOrStart, which check purchase and attempt limits, then offer to continue an unfinished
 * session or start the paper through doPaper or openUndonePaper. Practice state stored in PaperDao
 * decides each row's status badge.
 */
package com.obdera.accmobile.newexam.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CourseBuyDialog;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.newexam.database.ExamRecordDao;
import com.obdera.accmobile.newexam.database.PaperDao;
import com.obdera.accmobile.newexam.database.PaperNumDao;
import com.obdera.accmobile.newexam.database.UnDoneRecordDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.obdera.accmobile.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the element type of the attempt-count response, and submitPaper casts its first element to
 * Integer, so that response must hold Integer data.
 */
public class PaperAdapter<T> extends BaseAdapter implements View.OnClickListener {
    /**
     * Kept as the concrete activity because doPaper and openUndonePaper record the chosen row on
     * it through setPendingPosition.
     */
    private FullExamPaperActivity activity;
    private LayoutInflater inflater;
    private CourseBuyDialog dataLoader;
    private ArrayList<PeperCenterBean.ViewPapersNameBean> papers;
    private String eduSubjectId;
    private boolean cached = false; //是否保存过

    /**
     * The paper list must not be null, since getCount and getView read it without a check.
     */
    public PaperAdapter(FullExamPaperActivity activity, String eduSubjectId, ArrayList<PeperCenterBean.ViewPapersNameBean> mpapers) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.papers = mpapers;
        this.eduSubjectId = eduSubjectId;
        this.dataLoader = new CourseBuyDialog(activity);
    }

    /**
     * 得到每个试卷提交的做题数量
     */
    private void submitPaper(final Context context, final int count, final int countcontest, final PeperCenterBean.ViewPapersNameBean viewPapersNameBean, final int mqueryCount) {
        // Asks the server, by paperViewID, how many times this paper has been done. The larger of
        // that and the local count goes to checkContestLimit. Example: server 1 and local 3 gives
        // 3, and server 4 and local 2 gives 4. An empty result counts as 0 from the server.
        DialogHelper.showLoading(context, "加载中...");
        ExamRequestFactory<T> factory = new ExamRequestFactory<>(ExamApiAction.PAPER_SUBMIT, new BuildCallback<T>() {
            @Override
            public void buildDataCallBack(BuildResult<T> result) {
                // The loading dialog is hidden before either branch, so it closes on success and
                // on failure alike.
                DialogHelper.hideLoading(context);
                // On failure only the local count is checked, as in the offline case.
                if (!result.getSuccess()) {
                    checkContestLimit(viewPapersNameBean, mqueryCount, countcontest, count);
                    return;
                }
                List<T> data = result.getData();
                int count1 = 0;
                if (data.size() > 0) {
                    // This cast needs the first element of the response to be an Integer.
                    count1 = (Integer) data.get(0);
                }
                if (count1 < count) {
                    count1 = count;
                }
                checkContestLimit(viewPapersNameBean, mqueryCount, countcontest, count1);
            }
        });
        factory.getRequest().addParam("paperViewID", viewPapersNameBean.getPaperViewID());
        factory.start();
    }

    /**
     * 更新未完成标识的状态
     */
    private void updateUnfinishedBadge(PaperItemHolder holder) {
        // Recomputed over the whole paper list on every call, so the field reflects all papers,
        // not this row. Both results hide the badge: INVISIBLE keeps its space when any paper was
        // done, and GONE removes it otherwise.
        cached = PaperDao.hasDoneAnyPaper(UserSession.getUid(), papers);
        holder.unfinishedText.setVisibility(cached ? View.INVISIBLE : View.GONE);
    }

    /**
     * 打开试卷，先检查购买状态和做题次数
     *
     * @param paper              具体的一张试卷
     * @param mqueryCount        做题类型
     */
    private void openPaper(PeperCenterBean.ViewPapersNameBean paper, int mqueryCount) {
        // Non-VIP users on an unpurchased paper (isUse "0") stop at the buy dialog. VIP users go
        // on even then.
        if (!UserSession.isVipUser() &&
                "0".equals(paper.getIsUse())) {// 未购买则显示购买弹窗
            showBuyCourseDialog(paper);
        } else {
            if (paper != null) {
                int count = PaperDao.getDoneTimes(paper.getPaperViewID());// 获取这张试卷已做多少次
                int countcontest = paper.getContestTimes(); // 获取这张试卷可以做多少次
                // A limit of 0 or less means unlimited attempts and skips the count check. Online,
                // the server's count is fetched first; offline, only the local PaperDao count is
                // compared.
                if (paper.getContestTimes() > 0) {// 限制了做题次数
                    if (NetworkUtil.isNetworkAvailable(activity)) {// 是否有网
                        submitPaper(activity, count, countcontest, paper, mqueryCount);// 有网去取做这套题的次数
                    } else {
                        checkContestLimit(paper, mqueryCount, countcontest, count);
                    }
                } else {
                    resumeOrStart(paper, mqueryCount);
                }
            }
        }
    }

    /**
     * Lets the paper open only while the done count is below the limit. Example: with a limit of 3
     * and 3 attempts done, the toast says the set may only be done 3 times and nothing opens; with
     * 2 done the paper goes on.
     */
    private void checkContestLimit(PeperCenterBean.ViewPapersNameBean paper, int mqueryCount,
                                   int countcontest, int count) {
        if (count >= countcontest) {
            ToastUtil.showToast(activity, "这套题只允许做" + countcontest + "次", 0);
        } else {
            resumeOrStart(paper, mqueryCount);
        }
    }

    /**
     * Looks up history under the paper id with the query type appended as text, so id "501" and
     * type 7 give the key "5017". Only the first record counts. If it still has unanswered
     * questions, type 7 asks whether to continue and other types start again through doPaper.
     * Every other outcome, an exception included, falls through to doPaper at the end.
     */
    private void resumeOrStart(PeperCenterBean.ViewPapersNameBean paper, int mqueryCount) {
        try {
            List<RecordHistoryBean> hisItem = ExamRecordDao
                    .getHistoryRecords(paper.getPaperViewID() + mqueryCount);
            RecordHistoryBean historyBean = null;
            if (hisItem != null && hisItem.size() > 0) {
                historyBean = hisItem.get(0);
            }
            if (historyBean != null) {
                String dataStr = new SimpleDateFormat("M月d日").format(historyBean.getNowDate());
                // Example: 50 questions in total with 42 answered leaves 8, and that number
                // appears in the dialog message.
                int tempint = historyBean.getTotalQuesCount() - historyBean.getUserAnswerSize();
                if (tempint > 0) {
                    if (mqueryCount == 7) {  //选的是全部
                        showContinueDialog(paper, mqueryCount, tempint + "", dataStr);
                    } else {
                        doPaper(paper, mqueryCount, false);
                    }
                    // Returning here stops the fallback doPaper below from opening the paper a
                    // second time.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(PaperAdapter.class.getSimpleName() + ".junction", e.getMessage());
        }
        doPaper(paper, mqueryCount, false);
    }

    /**
     * Confirm resumes the unfinished session through openUndonePaper with isContinue true. Cancel
     * starts the paper afresh through doPaper. UnDone and dataStr are only used to build the
     * message text.
     */
    private void showContinueDialog(final PeperCenterBean.ViewPapersNameBean paper,
                                    final int mqueryCount, String UnDone, String dataStr) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageText.setText(dataStr + " 做\"全部\"题:有" + UnDone + "道尚未完成,要继续做题吗?");
        views.confirmButton.setText("继续");
        views.cancelButton.setText("不继续");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                openUndonePaper(paper, mqueryCount, true);
            }
        });
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                doPaper(paper, mqueryCount, false);
            }
        });
    }

    /**
     * Records the row index on the activity before launching; indexOf gives -1 if the paper is not
     * found in the list. The purchase check here looks only at isUse, so it applies to VIP users
     * too.
     */
    private void doPaper(PeperCenterBean.ViewPapersNameBean paper, int mqueryCount, boolean isContinue) {
        int position = papers.indexOf(paper);
        activity.setPendingPosition(position);
        if ("0".equals(paper.getIsUse())) {// 如果没有购买
            // 则显示购买弹窗
            showBuyCourseDialog(paper);
        } else {
            //标记该试卷被再次练习
            PaperDao.savePaperQuestionState(UserSession.getUid(), paper.getPaperViewID(), "1");
            // The state "1" just saved is what getView later draws with the practised badge
            // colour. Only the second character of paperParam is read, so a non-empty value needs
            // at least two characters or charAt(1) throws. Example: "10" turns detail mode on,
            // while "11" leaves it off.
            String paperParam = paper.getPaperParam();
            if (!StringUtils.isEmpty(paperParam)) {
                // 试卷参数第二位为0时开启该模式
                boolean isdetail = "0".equals(String.valueOf(paperParam.charAt(1)));
                ExamIntentFactory.launchCenterExamWithBizID(activity, paper.getBizID(),
                        eduSubjectId, paper.getCenterID(), paper.getCourseID(),
                        paper.getPaperViewID(), mqueryCount,
                        isContinue, isdetail);
            }else {
                ExamIntentFactory.launchCenterExamWithBizID(activity, paper.getBizID(),
                        eduSubjectId, paper.getCenterID(), paper.getCourseID(),
                        paper.getPaperViewID(), mqueryCount,
                        isContinue, false);
            }
        }
    }

    /**
     * Called only from the continue dialog. It resumes from the first undone record for this user,
     * subject and paper, passing that record's biz id, code, title and subtitle so the exam
     * reopens where it stopped.
     */
    private void openUndonePaper(PeperCenterBean.ViewPapersNameBean paper,
                                 int mqueryCount, boolean isContinue) {
        int position = papers.indexOf(paper);
        activity.setPendingPosition(position);
        if ("0".equals(paper.getIsUse())) {// 如果没有购买
            // 则显示购买弹窗
            showBuyCourseDialog(paper);
        } else {
            //标记该试卷被再次练习
            PaperDao.savePaperQuestionState(UserSession.getUid(), paper.getPaperViewID(), "1");
            List<RecordUnDoneBean> list = UnDoneRecordDao.getUnDoneListByPaper(
                    UserSession.getUid(), eduSubjectId, paper.getPaperViewID());
            // When no undone record exists, the paper starts fresh through doPaper.
            if (list != null && list.size() > 0) {
                RecordUnDoneBean unDoneBean = list.get(0);
                String paperParam = paper.getPaperParam();
                // Same detail rule as doPaper, except that && keeps charAt from running on an
                // empty paperParam.
                boolean isdetail = !StringUtils.isEmpty(paperParam) && "0".equals(String.valueOf(paperParam.charAt(1)));
                ExamIntentFactory.launchCenterRecordExam(activity, eduSubjectId,
                        paper.getCenterID(),
                        paper.getCourseID(), paper.getPaperViewID(),
                        paper.getPaperViewName(), unDoneBean.getBizID(),
                        unDoneBean.getBizCode(), unDoneBean.getTitle(),
                        unDoneBean.getSubtitle(), mqueryCount,
                        isContinue, isdetail);
            } else {
                doPaper(paper, mqueryCount, false);
            }
        }
    }

    /**
     * The positive button, labelled "not now", only cancels. The negative button, "buy now", opens
     * class selection for the major and course held in UserSession.
     */
    public void showBuyCourseDialog(final PeperCenterBean.ViewPapersNameBean paper) {
        AlertDialog.Builder builder = LoadingDialogs.createConfirmBuilder(activity, "提示", "您需要购买课程后才能使用");
        builder.setPositiveButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewClickTracker.onDialogClick(this, dialog, which);
                dialog.cancel();
            }
        });
        builder.setNegativeButton("立刻购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewClickTracker.onDialogClick(this, dialog, which);
                dialog.dismiss();
                CourseNavigator.openChooseClass(activity, UserSession.getMajorId(),
                        UserSession.getMajorName(), UserSession.getCourseId(),
                        UserSession.getCourseName());
            }
        });
        builder.create().show();
    }

    /**
     * Fetches one paper's counts. On success they are shown in the given holder and saved locally,
     * and notifyDataSetChanged then rebinds the visible rows. On failure the row keeps what it
     * showed before.
     */
    private void loadPaperStats(String centerId, final String paperviewid, final PaperItemHolder holder) {
        QuestionRequestFactory<PeperCenterChapterCountBean> factory = new QuestionRequestFactory<>(RequestType.GET_CENTERPAPER_QUES_COUNT, new BuildCallback<PeperCenterChapterCountBean>() {
            @Override
            public void buildDataCallBack(BuildResult<PeperCenterChapterCountBean> result) {
                if (!result.getSuccess()) {
                    return;
                }
                List<PeperCenterChapterCountBean> list = result.getData();
                bindChapterCounts(paperviewid, list, holder, true);
                notifyDataSetChanged();
            }
        });
        // Cleared first so that only the center, subject and paper ids below are sent.
        factory.getRequest().getMap().clear();
        factory.getRequest().addParam("centerID", centerId);
        factory.getRequest().addParam("eduSubjectID", eduSubjectId);
        factory.getRequest().addParam("paperViewID", paperviewid);
        factory.start();
    }

    /**
     * Only the first element is used, and a null or empty list leaves the four counts as they
     * were. An empty count shows "0". With isSaved true the element is first written to
     * PaperNumDao for this user, which is where onClick later reads counts from.
     */
    public void bindChapterCounts(String pageViewId, List<PeperCenterChapterCountBean> list, PaperItemHolder holder, boolean isSaved) {
        if (list != null && list.size() > 0) {
            PeperCenterChapterCountBean paperNumBean = list.get(0);
            if (isSaved) {
                PaperNumDao.savePaperNumCount(UserSession.getUid(), pageViewId, paperNumBean);
            }
            if (!StringUtils.isEmpty(paperNumBean.getFavCount())) {
                holder.favoriteNumText.setText(paperNumBean.getFavCount());
            } else {
                holder.favoriteNumText.setText("0");
            }
            if (!StringUtils.isEmpty(paperNumBean.getTotalCount())) {
                holder.allNumText.setText(paperNumBean.getTotalCount());
            } else {
                holder.allNumText.setText("0");
            }
            if (!StringUtils.isEmpty(paperNumBean.getErrorCount())) {
                holder.mistakeNumText.setText(paperNumBean.getErrorCount());
            } else {
                holder.mistakeNumText.setText("0");
            }
            if (!StringUtils.isEmpty(paperNumBean.getNotDoCount())) {
                holder.undoNumText.setText(paperNumBean.getNotDoCount());
            } else {
                holder.undoNumText.setText("0");
            }
        }
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    /**
     * The position serves as the id, so ids shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one paper row: the status badge from the state stored in PaperDao, the offline tag,
     * the title styling and the click handlers. All rows share this adapter as the listener for
     * their four count areas, with the position kept in each view's tag.
     */
    @Override
    public View getView(final int position, View paperView, ViewGroup parent) {
        PaperItemHolder holder;
        // A recycled row is reused; otherwise a new one is inflated without a parent.
        if (paperView == null) {
            paperView = inflater.inflate(R.layout.new_exam_paper_item, null);
        }
        holder = (PaperItemHolder) paperView.getTag();
        if (holder == null) {
            holder = new PaperItemHolder();
            holder.titleText = (TextView) paperView
                    .findViewById(R.id.title_tv);
            holder.titleLayout = paperView
                    .findViewById(R.id.title_layout);
            holder.arrowView = paperView
                    .findViewById(R.id.arrowImageView);
            holder.downloadText = (TextView) paperView
                    .findViewById(R.id.tv_is_download);
            holder.unfinishedText = (TextView) paperView
                    .findViewById(R.id.iv_unfinished);

            holder.childLayout = paperView
                    .findViewById(R.id.child_layout);
            holder.allNumLayout = paperView
                    .findViewById(R.id.allNumLayout);
            holder.undoNumLayout = paperView
                    .findViewById(R.id.undoNumLayout);
            holder.mistakeNumLayout = paperView
                    .findViewById(R.id.mistakeNumLayout);
            holder.favoriteNumLayout = paperView
                    .findViewById(R.id.favoriteNumLayout);
            holder.allNumText = (TextView) paperView
                    .findViewById(R.id.allNumTextView);
            holder.undoNumText = (TextView) paperView
                    .findViewById(R.id.undoNumTextView);
            holder.mistakeNumText = (TextView) paperView
                    .findViewById(R.id.mistakeNumTextView);
            holder.favoriteNumText = (TextView) paperView
                    .findViewById(R.id.favoriteNumTextView);
        }
        PeperCenterBean.ViewPapersNameBean paper = papers.get(position);
        String state = PaperDao.getPaperQuestionState(UserSession.getUid(), paper.getPaperViewID());
        // State "1" is written by doPaper and openUndonePaper. Any state other than "0", "1" or
        // "2" leaves the badge as it was.
        if ("0".equals(state)) {
            //未练习，则根据是否有答过题目切换未完成标签显示状态
            updateUnfinishedBadge(holder);
        } else if ("1".equals(state)) {
            //已练习
            holder.unfinishedText.setVisibility(View.VISIBLE);
            holder.unfinishedText.setText("");
            holder.unfinishedText.setBackgroundResource(R.color.paper_item_cache_exam);
        } else if ("2".equals(state)) {
            //已完成
            holder.unfinishedText.setVisibility(View.VISIBLE);
            holder.unfinishedText.setText("");
            holder.unfinishedText.setBackgroundResource(R.color.paper_item_done_exam);
        }
//        更新离线（是否下载的标签）
        if ("1".equals(paper.getIsDownload())) {
            holder.downloadText.setVisibility(View.VISIBLE);
        } else {
            holder.downloadText.setVisibility(View.GONE);
        }
        // //设置右侧箭头颜色 文字颜色
        holder.titleText.setTextColor(activity.getResources().getColor(
                R.color.exam_text));
        // Title colour and arrow are reset on every bind, before the unpurchased styling below, so
        // a recycled row does not keep another paper's darker title.
        holder.arrowView
                .setBackgroundResource(R.drawable.icon_arrow);
        holder.titleLayout.setTag(paper);
        holder.titleText.setText(paper.getPaperViewName());
//并没有购买  请未购买时字体变黑色向右的箭头要隐藏
        if (!UserSession.isVipUser()) {
            if ("0".equals(paper.getIsUse())) {
                holder.titleText.setTextColor(activity.getResources().getColor(
                        R.color.text_black3_color));
                holder.arrowView
                        .setBackgroundResource(R.drawable.icon_arrow);
                holder.arrowView.setVisibility(View.GONE);
            }
        }
        // Replaces the paper set as tag above. The click listener reads the tag back as an int, so
        // the position must be the last tag set.
        holder.titleLayout.setTag(position);
        final PaperItemHolder itemHolder = holder;
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Opening a purchased paper shows the panel at once; when online, the counts fill
                // in once the request returns. Closing needs no data.
                if (itemHolder.childLayout.getVisibility() != View.VISIBLE) {

                    int position = (int) v.getTag();
                    String papperviewid = papers.get(position)
                            .getPaperViewID();
                    String centerid = papers.get(position).getCenterID();
                    if (!"0".equals(papers.get(position).getIsUse())) {
                        // Offline, the counts last saved by bindChapterCounts are shown, and they
                        // are saved again.
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            loadPaperStats(centerid, papperviewid, itemHolder);
                        } else {
                            List<PeperCenterChapterCountBean> paperNumList = PaperNumDao
                                    .queryPaperNumCounts(UserSession.getUid(), papperviewid);
                            bindChapterCounts(papperviewid, paperNumList, itemHolder, true);
                        }
                        itemHolder.childLayout.setVisibility(View.VISIBLE);
                    } else {
                        showBuyCourseDialog(papers.get(position));// 显示购买弹窗
                    }
                } else {
                    itemHolder.childLayout.setVisibility(View.GONE);
                }
            }
        });
        // The four areas carry the position in their tags for onClick below.
        holder.allNumLayout.setTag(position);
        holder.undoNumLayout.setTag(position);
        holder.mistakeNumLayout.setTag(position);
        holder.favoriteNumLayout.setTag(position);
        holder.allNumLayout.setOnClickListener(this);
        holder.undoNumLayout.setOnClickListener(this);
        holder.mistakeNumLayout.setOnClickListener(this);
        holder.favoriteNumLayout.setOnClickListener(this);
        return paperView;
    }

    /**
     * Maps a count area to a query type: all is 7, undone 8, mistakes 9 and favourites 10. The
     * last three first check the counts saved locally for this paper, and stop with a toast when
     * there are none or the stored count is "0"; all questions skip this check. Example: a stored
     * error count of "0" on the mistake area shows "no mistakes" and never calls openPaper.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        String msg;
        int type;
        // The tag is the Integer position set in getView.
        int position = (int) v.getTag();
        PeperCenterBean.ViewPapersNameBean paper = papers
                .get(position);
        // Read from PaperNumDao, so it holds the counts last saved, not a fresh request. If the
        // row was never opened there may be none.
        List<PeperCenterChapterCountBean> paperNumList = PaperNumDao.queryPaperNumCounts(UserSession.getUid(), paper.getPaperViewID());
        switch (v.getId()) {
            case R.id.allNumLayout:
                type = 7;
                break;
            case R.id.undoNumLayout:
                type = 8;
                msg = "没有未做题";
                if (paperNumList == null || paperNumList.size() <= 0
                        || "0".equals(paperNumList.get(0).getNotDoCount())) {
                    MessageToast.showToast(activity, msg);
                    return;
                }
                break;
            case R.id.mistakeNumLayout:
                type = 9;
                msg = "没有错题";
                if (paperNumList == null || paperNumList.size() <= 0
                        || "0".equals(paperNumList.get(0).getErrorCount())) {
                    MessageToast.showToast(activity, msg);
                    return;
                }
                break;
            case R.id.favoriteNumLayout:
                type = 10;
                msg = "没有收藏题";
                if (paperNumList == null || paperNumList.size() <= 0
                        || "0".equals(paperNumList.get(0).getFavCount())) {
                    MessageToast.showToast(activity, msg);
                    return;
                }
                break;
            default:
                return;
        }
        openPaper(paper, type);
    }

    /**
     * Holds a paper row's views; getView fills the fields and the listeners built there read them.
     */
    class PaperItemHolder {
        /** 试卷标题 */
        public TextView titleText;
        /** 离线下载标签 */
        public TextView downloadText;
        /** 试卷标题布局 */
        public View titleLayout;
        /** 试卷标题右侧箭头 */
        public View arrowView;
        /** 完成状态标签 */
        public TextView unfinishedText;
        /** 试卷做题布局 */
        public View childLayout;
        /** 试卷做题全部 */
        public View allNumLayout;
        /** 试卷做题未做 */
        public View undoNumLayout;
        /** 试卷做题错题 */
        public View mistakeNumLayout;
        /** 试卷做题收藏 */
        public View favoriteNumLayout;
        /** 试卷做题全部数量 */
        public TextView allNumText;
        /** 试卷做题未做数量 */
        public TextView undoNumText;
        /** 试卷做题错题数量 */
        public TextView mistakeNumText;
        /** 试卷做题收藏数量 */
        public TextView favoriteNumText;

    }
}

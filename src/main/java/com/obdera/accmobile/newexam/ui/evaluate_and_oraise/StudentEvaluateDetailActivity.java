/*
 * Shows one comment with its replies. initContentView takes the comment ID from the intent, and
 * initViews builds a list whose header row holds the comment itself, then calls loadDetail.
 * loadDetail sends a single request for that ID. Its callback checks the result step by step and
 * switches to the error view at the first failure. On success it fills the header through
 * bindDetail and passes the replies to the adapter.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.PraiseDetailAdapter;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.entity.PraiseBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.utils.ScreenUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 评价详情
 */

public class StudentEvaluateDetailActivity<S> extends BaseModelFragmentActivity {

    /**
     * List whose first row is the inflated comment header; the rows after it come from
     * replyAdapter.
     */
    private LRecyclerView recyclerView;
    private PraiseDetailAdapter replyAdapter;
    /**
     * Comment ID from the "commentID" intent extra, sent as the request's commentID parameter; it
     * is null if the extra is absent.
     */
    private String commentId;
    private TextView titleView;
    private TextView dateView;
    private TextView levelView;
    private TextView nameView;
    private ImageView headerImage;
    private TextView praiseCountView;
    private TextView commentCountView;
    /**
     * Created on the first loadDetail call and kept; each later call adds the same parameters to
     * the same request and starts it again.
     */
    private QuestionRequestFactory<S> dataRequest;

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.student_eva_detail_lrecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));

        // The header is inflated without a parent and attached through LRecyclerViewAdapter, which
        // places it above the reply rows supplied by replyAdapter.
        View headerView = View.inflate(this, R.layout.newexam_student_evaluate_headerview, null);
        headerImage = headerView.findViewById(R.id.iv_praise_header);
        nameView = headerView.findViewById(R.id.tv_praise_name);
        titleView = headerView.findViewById(R.id.tv_praise_title);
        levelView = headerView.findViewById(R.id.level_tv);
        dateView = headerView.findViewById(R.id.tv_praise_date);
        commentCountView = headerView.findViewById(R.id.tv_comment);
        praiseCountView = headerView.findViewById(R.id.tv_praise);
        replyAdapter = new PraiseDetailAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(replyAdapter);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        // The load starts only after every header view has been looked up, because the callback
        // writes into those views.
        loadDetail();

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.newexam_activity_student_evaluate_detail);
        // Read here so that commentId is set before initViews triggers loadDetail.
        commentId = getIntent().getStringExtra("commentID");

    }

    private void loadDetail() {
        // The loading view stays up until the callback either hides it or switches to the error
        // view.
        loadingView.showView();
        if (dataRequest == null) {
            dataRequest = new QuestionRequestFactory<>(RequestType.QBANK_COMMENT_DETAILS, new BuildCallback<S>() {

                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {
                    // A failed request reports no network with the flag true; every later
                    // rejection (empty list, null bean, wrong code, no detail) reports no data
                    // with the flag false.
                    if (!buildResult.getSuccess()) {
                        ScreenUtils.switchLoadingView(loadingView, errorView, R.string.newexam_no_net, true);
                        return;
                    }
                    List<S> list = buildResult.getData();
                    if (list == null || list.size() == 0) {
                        ScreenUtils.switchLoadingView(loadingView, errorView, R.string.newexam_no_data, false);
                        return;
                    }
                    // Only the first element is used, and it is cast to PraiseBean no matter what
                    // S is.
                    PraiseBean praiseBean = (PraiseBean) list.get(0);
                    if (praiseBean == null) {
                        ScreenUtils.switchLoadingView(loadingView, errorView, R.string.newexam_no_data, false);
                        return;
                    }
                    // The code must equal "1"; TextUtils.equals treats a null code as unequal, so
                    // a null code also ends in the no-data view.
                    if (!TextUtils.equals(praiseBean.getCode(), "1")) {
                        ScreenUtils.switchLoadingView(loadingView, errorView, R.string.newexam_no_data, false);
                        return;
                    }
                    PraiseBean.CommentReplyDetailBean commentReplyDetail = praiseBean.getCommentReplyDetail();
                    if (commentReplyDetail == null) {
                        ScreenUtils.switchLoadingView(loadingView, errorView, R.string.newexam_no_data, false);
                        return;
                    }
                    // Both overlays are hidden before binding, so the header shows even when there
                    // are no replies.
                    errorView.hideView();
                    loadingView.hideView();
                    bindDetail(commentReplyDetail);
                    List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> newReplies = commentReplyDetail.getNewReplies();
                    // With no replies the adapter is left untouched and only the header row is
                    // shown.
                    if (newReplies == null || newReplies.size() == 0) {
                        return;
                    }
                    replyAdapter.setReplies(newReplies);
                }
            });
        }
        dataRequest.getRequest().addParam("commentID", commentId);
        // Only rows 1 to 10 are requested, so at most the first page of replies is loaded.
        dataRequest.getRequest().addParam("rowNumStart", "1");
        dataRequest.getRequest().addParam("rowNumEnd", "10");
        dataRequest.start();
    }

    /**
     * Fills the header views from one comment detail; the last part of this method also sets the
     * like view's state.
     */
    private void bindDetail(PraiseBean.CommentReplyDetailBean commentBean) {

        titleView.setText(commentBean.getContent());
        EbookUtils.loadRoundedImage(this, headerImage, commentBean.getMemImg());
        nameView.setText(commentBean.getFromName());
        levelView.setText(String.valueOf(commentBean.getGradeCur()));
        dateView.setText(commentBean.getLastTime());
        praiseCountView.setText(String.valueOf(commentBean.getFabulousCount()));
        // These plain values are overwritten by the formatting below.
        commentCountView.setText(String.valueOf(commentBean.getReplyCount()));

        // Reply count shown as a label when it is 0, as the number from 1 to 99, and as "99+" from
        // 100 up; for example 42 shows "42" and 250 shows "99+".
        if (commentBean.getReplyCount() == 0) {
            commentCountView.setText("评论");
        } else {
            if (commentBean.getReplyCount() >= 100) {
                commentCountView.setText("99+");
            } else {
                commentCountView.setText(String.valueOf(commentBean.getReplyCount()));

            }
        }

        // The like count follows the same rule: 0 shows the "点赞" label and 100 or more shows
        // "99+".
        if (commentBean.getFabulousCount() == 0) {
            praiseCountView.setText("点赞");
        } else {
            if (commentBean.getFabulousCount() >= 100) {
                praiseCountView.setText("99+");
            } else {
                praiseCountView.setText(String.valueOf(commentBean.getFabulousCount()));
            }
        }

        // When isFabulous is 1, the raw count replaces the formatted text (150 shows "150", not
        // "99+"), and the view is selected, disabled and tinted red.
        if (commentBean.getIsFabulous() == 1) {
            praiseCountView.setText(String.valueOf(commentBean.getFabulousCount()));
            praiseCountView.setSelected(true);
            praiseCountView.setEnabled(false);
            praiseCountView.setTextColor(getResources().getColor(R.color.newexam_color_red_praise));
        } else {
            // In every other case the view stays enabled and unselected, and keeps the formatted
            // count.
            praiseCountView.setSelected(false);
            praiseCountView.setEnabled(true);
            praiseCountView.setTextColor(getResources().getColor(R.color.text_black3_color));
        }
    }
}

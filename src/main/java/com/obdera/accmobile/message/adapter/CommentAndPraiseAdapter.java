/*
 * Renders rows of comment and praise notices whose content and controls depend on a type string
 * fixed at construction: "1" shows a reply addressed to the current user, "3" shows question
 * content, "4" shows a message with reply and praise counts and an ignore icon, and any other
 * value shows a fixed praise string. Each getView call inflates or recycles a row, fills the
 * common header fields, applies the type branch, then builds the highlighted "@user:" line and the
 * optional daily-test location. Taps go to the CommentActionListener and DayTestListener given
 * through the setters; with no listener set, taps are only tracked.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.helper.DrawableHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.framework.util.AppStatus;

import java.util.List;

/**
 * 评论点赞adapter
 * 
 */
public class CommentAndPraiseAdapter extends BaseAdapter {
    private Context context;

    private List<CommentAndPraise> comments;
    private CommentActionListener commentListener;
    private DayTestListener dayTestListener;

    /**
     * Row type selector compared against "1", "3" and "4" in getView and in the avatar click
     * handler.
     */
    private String type;

    /**
     * Scratch builder reassigned several times within each getView call; it carries nothing from
     * one row to the next.
     */
    private SpannableStringBuilder spanText;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    public CommentAndPraiseAdapter(Context context,
            List<CommentAndPraise> commments, String type) {
        super();
        this.context = context;
        this.comments = commments;
        this.type = type;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Shows the same default drawable while loading, for an empty URI and on failure, and
        // resets the view first so a recycled avatar does not keep the previous row's image while
        // the new one loads.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_nan)
                .showImageForEmptyUri(R.drawable.def_nan).showImageOnFail(R.drawable.def_nan).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Action codes: 1 calls onIgnore, 2 calls onPraise with the clicked view cast to TextView, 3
     * calls onReply; any other code, or a missing listener, does nothing beyond tracking. The
     * listener field is read at click time, so a listener set after binding still receives taps.
     */
    private void setClickAction(View view, final int action, final CommentAndPraise commentAndPraise) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (commentListener != null) {
                    switch (action) {
                        case 1:
                            commentListener.onIgnore(commentAndPraise);
                            break;
                        case 2:
                            commentListener.onPraise((TextView) view, commentAndPraise);
                            break;
                        case 3:
                            commentListener.onReply(commentAndPraise);
                            break;
                    }
                }
            }
        });
    }

    public void setCommentListener(CommentActionListener listener) {
        this.commentListener = listener;
    }

    public void setDayTestListener(DayTestListener listener) {
        this.dayTestListener = listener;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a boxed 0 instead of an item when the list is null.
        return comments == null ? 0 : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder commentHolder;
        // Views are looked up once per inflated row and cached in the holder kept in the row's
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.comment_and_praise_item, null);
            commentHolder = new CommentHolder();
            commentHolder.headImage = (ImageView) convertView
                    .findViewById(R.id.iv_head);
            commentHolder.userName = (TextView) convertView
                    .findViewById(R.id.tv_username);
            commentHolder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_date);
            commentHolder.otherComment = (TextView) convertView
                    .findViewById(R.id.tv_other_comment_conent);
            commentHolder.myComment = (TextView) convertView
                    .findViewById(R.id.tv_my_comment_conent);
            commentHolder.typeIcon = (ImageView) convertView
                    .findViewById(R.id.iv_type_icon);
            commentHolder.locationText = (TextView) convertView
                    .findViewById(R.id.tv_location);
            commentHolder.questionLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_ques_layout);
            commentHolder.replyCount = (TextView) convertView
                    .findViewById(R.id.tv_reply_cnt);
            commentHolder.praiseCount = (TextView) convertView
                    .findViewById(R.id.tv_praise_cnt);
            // 忽略点赞信息
            commentHolder.ignoreIcon = (ImageView) convertView
                    .findViewById(R.id.iv_ignore_this_item);
            commentHolder.gradeText = (TextView) convertView
                    .findViewById(R.id.tv_grade_cur);
            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CommentHolder) convertView.getTag();
        }

        final CommentAndPraise comment = comments.get(position);

        this.imageLoader.displayImage(comment.getMemImg(),
                commentHolder.headImage, imageOptions);

        commentHolder.headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The user name must be non-null, since it is trimmed directly.
        commentHolder.userName.setText(comment.getUserName().trim());
        commentHolder.dateText.setText(DateFormatUtils.formatNewsTime(comment
                .getCreateTime()));

        // Created once per row and applied both to the type "1" reply text and to the "@user:"
        // line below.
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(context
                .getResources().getColor(R.color.main_color));

        commentHolder.headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // 进入个人首页
                if (!"3".equals(type)) {
                    ActivityNavigator.openMyInfo(context,
                            comment.getBeUid());
                }
            }
        });

        commentHolder.gradeText.setText("LV" + comment.getGradeCur());

        if ("1".equals(type)) { // 回复我的

            // Example: user name "Ann" gives "回复Ann  <reply>"; the span runs from index 2 to 5,
            // colouring exactly the name after the two-character prefix.
            String text = "回复" + UserSession.getUserName() + "  "
                    + comment.getReplyContext();
            spanText = new SpannableStringBuilder(text);
            spanText.setSpan(greenSpan, 2,
                    UserSession.getUserName().length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentHolder.otherComment.setText(spanText);

        } else if ("3".equals(type)) {

            // The "@user:" line is still built below for every type but stays hidden here and in
            // type "4".
            commentHolder.myComment.setVisibility(View.GONE);

            commentHolder.otherComment.setText(comment.getQvContext());

        } else if ("4".equals(type)) {

            commentHolder.otherComment.setText(comment.getMessageContext());
            // Concatenating with "" turns the counts into text, so setText never receives an int
            // that would be read as a resource id.
            commentHolder.replyCount.setText("" + comment.getRecyleCnt());
            commentHolder.praiseCount.setText("" + comment.getGoodCnt());

            commentHolder.myComment.setVisibility(View.GONE);

            commentHolder.replyCount.setVisibility(View.VISIBLE);
            commentHolder.praiseCount.setVisibility(View.VISIBLE);

            // The ignore icon is shown only for other users' messages and hidden for the user's
            // own messages.
            if (! comment.getBeUid().equals(UserSession.getUid()))
                commentHolder.ignoreIcon.setVisibility(View.VISIBLE);
            else
                commentHolder.ignoreIcon.setVisibility(View.GONE);

            AppStatus.expandTouchArea(commentHolder.ignoreIcon, 50, 50, 50, 20);

            commentHolder.ignoreIcon.setImageDrawable( DrawableHelper.createStateDrawable(context, R.drawable.btn_zhankai, R.drawable.btn_zhankai2));
            // An isGood value of "1" gets a single fixed icon; anything else, including null, gets
            // the two-drawable state icon.
            if ("1".equals(comment.getIsGood())) {
                DrawableHelper.applyTextViewIcon(context, commentHolder.praiseCount, R.drawable.btn_yizan, 10);
            } else {
                DrawableHelper.applyTextViewStateIcon(context, commentHolder.praiseCount,
                        R.drawable.btn_zan_n, R.drawable.btn_zan_s, 10);
            }

            DrawableHelper.applyTextViewStateIcon(context, commentHolder.replyCount, R.drawable.btn_huifu_n, R.drawable.btn_huifu_s, 10);

            // Listeners are bound again on every getView, so a recycled row reports the comment it
            // now shows.
            setClickAction(commentHolder.ignoreIcon, 1, comment);
            setClickAction(commentHolder.praiseCount, 2, comment);
            setClickAction(commentHolder.replyCount, 3, comment);

        } else {
            commentHolder.otherComment.setText(context.getResources().getString(R.string.parise_comment));
        }

        // Example: user name "Ann" gives "@Ann:<message>" with the span over indices 0 to 4,
        // colouring "@Ann" but not the colon.
        String myText = "@" + UserSession.getUserName() + ":"
                + comment.getMessageContext();
        spanText = new SpannableStringBuilder(myText);
        spanText.setSpan(greenSpan, 0,
                UserSession.getUserName().length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentHolder.myComment.setText(spanText);

        final DayTestSimpleObject dayTest = comment.getDayTestSimpleObject();
        // Example: module M, subject S and date D give "针对#M>S>D", with only the two characters
        // before '#' greyed; without a daily test the text is cleared so a recycled row shows no
        // old location.
        if (dayTest != null) {
            String where = "针对#" + dayTest.getModuleName() + ">"
                    + dayTest.getSubjectName() + ">" + dayTest.getQuesDate();
            ForegroundColorSpan grayspan = new ForegroundColorSpan(context
                    .getResources().getColor(R.color.text_black3_color));
            spanText = new SpannableStringBuilder(where);
            spanText.setSpan(grayspan, 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentHolder.locationText.setText(spanText);
        } else {
            commentHolder.locationText.setText("");
        }

        // The daily-test object is read again at click time and may be null for a row without one,
        // so the listener receives null in that case.
        commentHolder.questionLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        if (dayTestListener != null) {
                            dayTestListener.onDayTestClick(comment
                                    .getDayTestSimpleObject());
                        }
                    }
                });

        return convertView;
    }

    /**
     * Callbacks for the three row actions wired by setClickAction in type "4" rows.
     */
    public interface CommentActionListener {
        void onPraise(TextView textView, CommentAndPraise commentAndPraise); // 点赞

        void onIgnore(CommentAndPraise commentAndPraise); // 忽略

        void onReply(CommentAndPraise commentAndPraise); // 回复
    }

    public interface DayTestListener {
        void onDayTestClick(DayTestSimpleObject dayTest);
    }

    /**
     * Caches the views of one inflated row so recycled rows skip findViewById.
     */
    class CommentHolder {
        ImageView headImage;

        TextView userName;

        TextView dateText;

        TextView otherComment;

        TextView myComment;

        ImageView typeIcon;

        TextView locationText;

        RelativeLayout questionLayout;

        TextView replyCount;

        TextView praiseCount;

        ImageView ignoreIcon;

        TextView gradeText;

    }
}

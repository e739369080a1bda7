/*
 * Renders the comment list of StudentEvaluateActivity. Each row shows one comment's author, text,
 * time, grade, avatar, and reply and praise counters, plus up to three reply previews as tappable
 * span text: the first newest reply and the first two popular replies from getStartReplies.
 * setComments copies data into the adapter's own list. bindHolder fills the row, writes
 * newReplyCount and startReplyCount, calls the reply binders, then sets layout visibility from
 * those counts. Taps on praise, comment and reply areas go to the EvaluateActionListener, and the
 * more-replies link opens StudentEvaluateDetailActivity.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.listener.EvaluateActionListener;
import com.obdera.accmobile.newexam.entity.MoreCommentData;
import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateActivity;
import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateDetailActivity;
import com.obdera.accmobile.newexam.widget.ReplyContentClickableSpan;
import com.obdera.accmobile.newexam.widget.ReplyNameClickableSpan;

import java.util.ArrayList;
import java.util.List;

public class StudentEvaluateAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent's context in inflateHolder; used for spans, image loading, colors and
     * starting the detail screen.
     */
    private StudentEvaluateActivity activity;
    /**
     * Overwritten on every bindHolder call, so it only describes the row bound most recently.
     */
    private int newReplyCount;//最新回复条数
    /**
     * Set by bindHolder before the reply binders run; bindSecondStartReply reads it to decide
     * whether a second popular reply exists.
     */
    private int startReplyCount;//热门回复条数
    private EvaluateActionListener listener;
    /**
     * Adapter-owned list: setComments copies into it, so later changes to the caller's list are
     * not seen until setComments is called again.
     */
    private List<MoreCommentData.CommentListBean> comments = new ArrayList<>();


    /**
     * Holds the row views: the header fields, the praise and comment counters that also act as
     * buttons, three reply preview lines with their containers, and one link to all replies.
     */
    public class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nameText, titleText, levelText, dateText, commentCountText, praiseText;
        private final LinearLayout intoEvaluateLayout;
        private final TextView newReplyNameText;
        private final LinearLayout newReplyLayout;
        private final TextView startReplyOneNameText;
        private final LinearLayout startReplyOneLayout;
        private final TextView startReplyTwoNameText;
        private final LinearLayout startReplyTwoLayout;
        private final TextView showOtherText;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_praise_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_praise_name);
            titleText = (TextView) itemView.findViewById(R.id.tv_praise_title);
            levelText = (TextView) itemView.findViewById(R.id.level_tv);
            dateText = (TextView) itemView.findViewById(R.id.tv_praise_date);
            commentCountText = (TextView) itemView.findViewById(R.id.tv_comment);
            praiseText = (TextView) itemView.findViewById(R.id.tv_praise);

            intoEvaluateLayout = (LinearLayout) itemView.findViewById(R.id.student_evaluate_intoevaluate_layout);
            newReplyNameText = (TextView) itemView.findViewById(R.id.tv_newReplie_name);
            newReplyLayout = (LinearLayout) itemView.findViewById(R.id.linear_newReply);
            startReplyOneNameText = (TextView) itemView.findViewById(R.id.tv_startReplie_one_name);
            startReplyOneLayout = (LinearLayout) itemView.findViewById(R.id.linear_startReply_one);
            startReplyTwoNameText = (TextView) itemView.findViewById(R.id.tv_startReplie_two_name);
            startReplyTwoLayout = (LinearLayout) itemView.findViewById(R.id.linear_startReply_two);
            showOtherText = (TextView) itemView.findViewById(R.id.tv_evaIntoEva_show_other);

        }
    }

    /**
     * Builds the second popular reply line only when the row has at least two popular replies and
     * that entry is non-null. With a toID the text is from name + "回复" + to name + "：" + content;
     * without one it is from name + "：" + content. Example: fromName "ab", toName "cd", content
     * "ok" and a toID give "ab回复cd：ok". That text has one span on "ab" carrying fromID, one on
     * "cd：" carrying toID, and a content span on "ok" carrying commentID and fromID.
     */
    private void bindSecondStartReply(EvaluateViewHolder holder, int i) {
        if (startReplyCount > 1 && comments.get(i).getStartReplies().get(1) != null) {
            String fromName;
            int fromLength;
            // Without a target, the colon goes onto the sender's name and the span length grows by
            // one to cover it, e.g. "ab" becomes "ab：" spanned over 3 chars.
            if (!TextUtils.isEmpty(comments.get(i).getStartReplies().get(1).getToID())) {
                fromName = comments.get(i).getStartReplies().get(1).getFromName();
                fromLength = comments.get(i).getStartReplies().get(1).getFromName().length();
            } else {
                fromName = comments.get(i).getStartReplies().get(1).getFromName() + "：";
                fromLength = comments.get(i).getStartReplies().get(1).getFromName().length() + 1;
            }
            SpannableString spannableFromName = new SpannableString(fromName);
            // The from-name span carries fromID; its range stops before any colon only when a
            // target name follows.
            spannableFromName.setSpan(new ReplyNameClickableSpan(activity, comments.get(i).getStartReplies().get(1).getFromID()), 0, fromLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Built in both branches, but appended below only when toID is non-empty.
            String toNamestring = comments.get(i).getStartReplies().get(1).getToName() + "：";
            SpannableString spannableToName = new SpannableString(toNamestring);
            // The span covers the whole string, trailing colon included; a null target name gives
            // the text "null".
            spannableToName.setSpan(new ReplyNameClickableSpan(activity, comments.get(i).getStartReplies().get(1).getToID()), 0, toNamestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableContentName = new SpannableString(comments.get(i).getStartReplies().get(1).getContent());
            // getInfo hands the reply's commentID and fromID to the content span before the span
            // is attached.
            ReplyContentClickableSpan replyNameClickableSpan = new ReplyContentClickableSpan(activity);
            replyNameClickableSpan.getInfo(comments.get(i).getStartReplies().get(1).getCommentID(), comments.get(i).getStartReplies().get(1).getFromID());
            spannableContentName.setSpan(replyNameClickableSpan, 0, comments.get(i).getStartReplies().get(1).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(comments.get(i).getStartReplies().get(1).getToID())) {
                holder.startReplyTwoNameText.setText(spannableFromName);
                // The literal "回复" is appended without a span, so tapping it hits none of the
                // spans.
                holder.startReplyTwoNameText.append("回复");
                holder.startReplyTwoNameText.append(spannableToName);
            } else {
                holder.startReplyTwoNameText.setText(spannableFromName);
            }
            holder.startReplyTwoNameText.append(spannableContentName);
            // LinkMovementMethod routes taps on the text to the clickable spans attached above;
            // without it the spans render but do not react.
            holder.startReplyTwoNameText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Builds the first popular reply line in the same text layout as bindSecondStartReply, but for
     * index 0. It checks no count, because bindHolder calls it only when getStartReplies is
     * non-null and non-empty.
     */
    private void bindFirstStartReply(EvaluateViewHolder holder, int i) {
        if (comments.get(i).getStartReplies().get(0) != null) {
            String fromName;
            int fromLength;
            if (!TextUtils.isEmpty(comments.get(i).getStartReplies().get(0).getToID())) {
                fromName = comments.get(i).getStartReplies().get(0).getFromName();
                fromLength = comments.get(i).getStartReplies().get(0).getFromName().length();
            } else {
                fromName = comments.get(i).getStartReplies().get(0).getFromName() + "：";
                fromLength = comments.get(i).getStartReplies().get(0).getFromName().length() + 1;
            }
            SpannableString spannableFromName = new SpannableString(fromName);
            spannableFromName.setSpan(new ReplyNameClickableSpan(activity, comments.get(i).getStartReplies().get(0).getFromID()), 0, fromLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String toNamestring = comments.get(i).getStartReplies().get(0).getToName() + "：";
            SpannableString spannableToName = new SpannableString(toNamestring);
            spannableToName.setSpan(new ReplyNameClickableSpan(activity, comments.get(i).getStartReplies().get(0).getToID()), 0, toNamestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableContentName = new SpannableString(comments.get(i).getStartReplies().get(0).getContent());
            ReplyContentClickableSpan replyNameClickableSpan = new ReplyContentClickableSpan(activity);
            replyNameClickableSpan.getInfo(comments.get(i).getStartReplies().get(0).getCommentID(), comments.get(i).getStartReplies().get(0).getFromID());
            spannableContentName.setSpan(replyNameClickableSpan, 0, comments.get(i).getStartReplies().get(0).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // setText replaces any text left from a recycled row before the appends add the rest.
            if (!TextUtils.isEmpty(comments.get(i).getStartReplies().get(0).getToID())) {
                holder.startReplyOneNameText.setText(spannableFromName);
                holder.startReplyOneNameText.append("回复");
                holder.startReplyOneNameText.append(spannableToName);
            } else {
                holder.startReplyOneNameText.setText(spannableFromName);
            }

            holder.startReplyOneNameText.append(spannableContentName);
            holder.startReplyOneNameText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Renders only the first entry of getNewReplies, in the same from/回复/to/content form;
     * bindHolder calls it only when that list is non-null and non-empty.
     */
    private void bindNewReply(EvaluateViewHolder holder, int i) {
        if (comments.get(i).getNewReplies().get(0) != null) {
            String fromName;
            int fromLength;
            if (!TextUtils.isEmpty(comments.get(i).getNewReplies().get(0).getToID())) {
                fromName = comments.get(i).getNewReplies().get(0).getFromName();
                fromLength = comments.get(i).getNewReplies().get(0).getFromName().length();
            } else {
                fromName = comments.get(i).getNewReplies().get(0).getFromName() + "：";
                fromLength = comments.get(i).getNewReplies().get(0).getFromName().length() + 1;
            }
            SpannableString spannableFromName = new SpannableString(fromName);
            spannableFromName.setSpan(new ReplyNameClickableSpan(activity, comments.get(i).getNewReplies().get(0).getFromID()), 0, fromLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String toNamestring = comments.get(i).getNewReplies().get(0).getToName() + "：";
            SpannableString spannableToName = new SpannableString(toNamestring);
            spannableToName.setSpan(new ReplyNameClickableSpan(activity, comments.get(i).getNewReplies().get(0).getToID()), 0, toNamestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableContentName = new SpannableString(comments.get(i).getNewReplies().get(0).getContent());
            ReplyContentClickableSpan replyNameClickableSpan = new ReplyContentClickableSpan(activity);
            replyNameClickableSpan.getInfo(comments.get(i).getNewReplies().get(0).getCommentID(), comments.get(i).getNewReplies().get(0).getFromID());
            spannableContentName.setSpan(replyNameClickableSpan, 0, comments.get(i).getNewReplies().get(0).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(comments.get(i).getNewReplies().get(0).getToID())) {
                holder.newReplyNameText.setText(spannableFromName);
                holder.newReplyNameText.append("回复");
                holder.newReplyNameText.append(spannableToName);
            } else {
                holder.newReplyNameText.setText(spannableFromName);
            }

            holder.newReplyNameText.append(spannableContentName);
            holder.newReplyNameText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((EvaluateViewHolder) viewHolder, i);
    }


    /**
     * Must be set before rows can be tapped, because the praise, comment and reply handlers call
     * it without a null check.
     */
    public void setListener(EvaluateActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears them.
     */
    public void setComments(List<MoreCommentData.CommentListBean> comments) {
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Casts the parent's context, so this adapter needs a RecyclerView whose context is a
     * StudentEvaluateActivity; any other context throws ClassCastException.
     */
    public EvaluateViewHolder inflateHolder(ViewGroup parent, int i) {
        activity = (StudentEvaluateActivity) parent.getContext();
        // Inflates with no parent, because RecyclerView attaches the returned view itself.
        View view = View.inflate(activity, R.layout.newexam_studentevaluateadapter_item, null);
        return new EvaluateViewHolder(view);
    }

    /**
     * A null item skips all content and visibility setup, but the click listeners below are still
     * attached. Each listener captures position at bind time.
     */
    public void bindHolder(final EvaluateViewHolder holder, final int position) {

        if (comments.get(position) != null) {
            holder.nameText.setText(comments.get(position).getFromName());
            holder.titleText.setText(comments.get(position).getContent());
            holder.dateText.setText(comments.get(position).getLastTime());
            holder.levelText.setText(String.valueOf(comments.get(position).getGradeCur()));
            EbookUtils.loadRoundedImage(activity, holder.headerImage, comments.get(position).getMemImg());
        //判断全文评论数
            if (comments.get(position).getReplyCount() == 0) {
                holder.commentCountText.setText("评论");
            } else {
                if (comments.get(position).getReplyCount() >= 100) {
                    holder.commentCountText.setText("99+");
                } else {
                    holder.commentCountText.setText(String.valueOf(comments.get(position).getReplyCount()));
                }
            }
        //判断全文点赞数
            if (comments.get(position).getFabulousCount() == 0) {
                holder.praiseText.setText("点赞");
            } else {
                if (comments.get(position).getFabulousCount() >= 100) {
                    holder.praiseText.setText("99+");
                } else {
                    holder.praiseText.setText(String.valueOf(comments.get(position).getFabulousCount()));
                }
            }

            // Runs after the counter text, so for an item already praised it replaces "99+" or the
            // label with the raw count, e.g. 150 shows "150" and 0 shows "0". Disabling the view
            // also stops its click handler below from firing.
            if (comments.get(position).getIsFabulous() == 1) {
                holder.praiseText.setText(String.valueOf(comments.get(position).getFabulousCount()));
                holder.praiseText.setSelected(true);
                holder.praiseText.setEnabled(false);
                holder.praiseText.setTextColor(activity.getResources().getColor(R.color.newexam_color_red_praise));
            } else {
                holder.praiseText.setSelected(false);
                holder.praiseText.setEnabled(true);
                holder.praiseText.setTextColor(activity.getResources().getColor(R.color.text_black3_color));
            }
            //最新回复显示
            if (comments.get(position).getNewReplies() != null && comments.get(position).getNewReplies().size() > 0) {
                newReplyCount = comments.get(position).getNewReplies().size();
                bindNewReply(holder, position);
            } else {
                newReplyCount = 0;
            }
            //热门回复显示
            if (comments.get(position).getStartReplies() != null && comments.get(position).getStartReplies().size() > 0) {
                // Written before the two binders, because bindSecondStartReply reads it to skip a
                // missing second reply.
                startReplyCount = comments.get(position).getStartReplies().size();
                bindFirstStartReply(holder, position);
                bindSecondStartReply(holder, position);
            } else {
                startReplyCount = 0;
            }

            // The whole reply area is hidden only when there are neither newest nor popular
            // replies.
            if (newReplyCount == 0 && startReplyCount == 0) {
                holder.intoEvaluateLayout.setVisibility(View.GONE);
            } else {
                holder.intoEvaluateLayout.setVisibility(View.VISIBLE);
            }
            //最新回复布局
            if (newReplyCount > 0) {
                holder.newReplyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.newReplyLayout.setVisibility(View.GONE);
            }

            //热门回复布局
            if (startReplyCount < 1) {
                holder.startReplyOneLayout.setVisibility(View.GONE);
                holder.startReplyTwoLayout.setVisibility(View.GONE);
            } else {
                if (startReplyCount > 0 && startReplyCount < 2) {
                    holder.startReplyOneLayout.setVisibility(View.VISIBLE);
                    holder.startReplyTwoLayout.setVisibility(View.GONE);
                } else {
                    if (startReplyCount >= 2) {
                        holder.startReplyOneLayout.setVisibility(View.VISIBLE);
                        holder.startReplyTwoLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            //回复大于3条展示全文
            if (comments.get(position).getReplyCount() > 3) {
                holder.showOtherText.setVisibility(View.VISIBLE);
            } else {
                holder.showOtherText.setVisibility(View.GONE);
            }
        }
        //详情页
        holder.showOtherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(activity, StudentEvaluateDetailActivity.class);
                // Reads the comment at the captured position and passes its id as a string extra.
                if (comments != null && comments.size() > 0) {
                    intent.putExtra("commentID", String.valueOf(comments.get(position).getCommentID()));
                }
                activity.startActivity(intent);
            }
        });

        //全文点赞
        holder.praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Passes the praise view and the row position; updating the count is left to the
                // listener.
                listener.onThumbUpClick(holder.praiseText, position);
            }
        });

        //全文评论
        holder.commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onCommentClick(holder.commentCountText, position);
            }
        });

        //最新回复
        holder.newReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Index 0 exists whenever this layout is visible, because bindHolder shows it only
                // for a non-empty newest list, and hidden views receive no taps.
                listener.onReplyClick(comments.get(position).getNewReplies().get(0).getCommentID(), comments.get(position).getNewReplies().get(0).getFromID());

            }
        });

        //热门回复一
        holder.startReplyOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Uses popular reply 0, which exists whenever this line is visible.
                listener.onReplyClick(comments.get(position).getStartReplies().get(0).getCommentID(), comments.get(position).getStartReplies().get(0).getFromID());

            }
        });

        //热门回复二
        holder.startReplyTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Uses popular reply 1; this line is visible only when there are at least two
                // popular replies.
                listener.onReplyClick(comments.get(position).getStartReplies().get(1).getCommentID(), comments.get(position).getStartReplies().get(1).getFromID());
            }
        });
    }
}

/*
 * Lists completed exam papers in a RecyclerView. Each row shows a date header only where its time
 * differs from the row above, then the paper name, then a collapsible detail block rebuilt on
 * every bind. The block holds four text rows (question counts, correct count with rate, time spent
 * and score), followed by a view-details link reported to OnDetailClickListener. Whether the block
 * is open is kept on each PapersBean through stateFlag, so it is restored when a holder is
 * recycled. The Context captured in createItemViewHolder is used to swap the arrow image on
 * toggle.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.exam.api.TimeUtils;
import com.obdera.accmobile.newexam.entity.StudyRecordBean;

import java.util.List;

public class AccomplishAdapter extends RecyclerView.Adapter  {
    /**
     * Held by reference; setPapers does not notify, so the caller must refresh the adapter after
     * changing it.
     */
    private List<StudyRecordBean.PapersBean> papers;
    private Context context;

    @Override


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindViewHolder((AccomplishViewHolder) holder, position);
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return papers == null ? 0 : papers.size();
    }

    /**
     * 计算正确率
     *
     * @param total   总题数
     * @param correct 正确题数
     */
    private double calcCorrectRate(int total, int correct) {
        // Returns a percentage rounded to two decimals; a total of zero or less yields 0. Example:
        // total 3 and correct 2 give 66.666…, which times 100 is 6666.67, rounds to 6667, and
        // divides back to 66.67.
        double rate = 0d;
        if (total > 0) {
            rate = correct * 100.0 / total;
        }
        rate  = (int) Math.round(rate*100);
        return rate / 100;
    }

    /**
     * 遍历添加数据
     *
     * @param position 条目
     */
    private void bindDetails(AccomplishViewHolder holder, final int position) {
        // A recycled holder still carries the rows of the item it showed before; clearing them
        // first keeps rows from piling up.
        if (holder.contentLayout.getChildCount() > 0) {
            holder.contentLayout.removeAllViews();
        }

        // There are always exactly four rows, and the index decides both the text and which
        // connector lines addDetailRow hides.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    addDetailRow(holder, i, "" + papers.get(position).getTotalNum() + ""
                            + papers.get(position).getToDoNum() + ""
                            + papers.get(position).getNotToDoNum() + "");
                    break;
                case 1:
                    double correctNum = calcCorrectRate(papers.get(position).getTotalNum(),
                            papers.get(position).getCorrectNum());
                    addDetailRow(holder, i, "" + papers.get(position).getCorrectNum() +
                            correctNum + "");
                    break;
                case 2:
                    if (!TextUtils.isEmpty(papers.get(position).getSpendTime())) {
                        // A spend time that fails EbookUtils.isNumeric is shown as zero seconds
                        // formatted by TimeUtils instead of being parsed.
                        addDetailRow(holder, i, "" + TimeUtils.formatHourMinuteSecond(EbookUtils.isNumeric(papers.get(position).getSpendTime()) ? Integer.parseInt(papers.get(position).getSpendTime()) : 0));
                    } else {
                        addDetailRow(holder, i, "");
                    }
                    break;
                case 3:
                    String totalScore ;
                    if (TextUtils.isEmpty(papers.get(position).getTotalScore())){
                        totalScore = "";
                    }else{
                        double score = 0d;
                        // Spaces are removed before the numeric check; a score that still fails it
                        // is shown as 0.0.
                        String s = papers.get(position).getTotalScore().replaceAll(" ","");
                        if (EbookUtils.isNumeric(s)){
                            score = (Float.parseFloat(s)*100f)/100d;
                        }

                        totalScore ="" + score + "";
                    }
                    addDetailRow(holder, i, totalScore);
                    break;
                default:
                    break;
            }
        }
        //添加查看试卷页面
        View detailsRoot = View.inflate(holder.itemView.getContext(), R.layout.accomplish_look_details_layout, null);
        TextView textView = (TextView) detailsRoot.findViewById(R.id.accomplish_tv_look_details);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                itemClickListener.onDetailClick(v, position);
            }
        });
        holder.contentLayout.addView(detailsRoot);
    }

    /**
     * 添加条目具体显示数据
     *
     * @param position 行号
     * @param content  传入的具体数据
     */
    private void addDetailRow(AccomplishViewHolder holder, int position, String content) {
        // The first row hides its upper connector and the last row hides its lower one, so the
        // line only joins rows; rows 1 and 2 show both.
        View rowRoot = View.inflate(holder.itemView.getContext(), R.layout.accomplish_content_root_details_layout, null);
        switch (position) {
            case 0:
                rowRoot.findViewById(R.id.accomplish_v_up).setVisibility(View.INVISIBLE);
                break;
            case 3:
                rowRoot.findViewById(R.id.accomplish_v_down).setVisibility(View.INVISIBLE);
                break;
            default:
                rowRoot.findViewById(R.id.accomplish_v_up).setVisibility(View.VISIBLE);
                rowRoot.findViewById(R.id.accomplish_v_down).setVisibility(View.VISIBLE);
                break;
        }

        TextView tvContent = (TextView) rowRoot.findViewById(R.id.accomplish_tv_content);
        tvContent.setText(content);
        holder.contentLayout.addView(rowRoot);
    }

    public void setPapers(List<StudyRecordBean.PapersBean> papers) {
        this.papers = papers;
    }

    public void bindViewHolder(final AccomplishViewHolder holder, final int position) {
        holder.dateText.setText(papers.get(position).getTime());


        // The first row always shows its date. A later row hides its date when its time equals the
        // previous row's, so items with the same time share one header, and TextUtils.equals also
        // treats two nulls as equal. Example: times A, A, B show headers on rows 0 and 2.
        if (position == 0) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            String s = papers.get(position - 1).getTime();
            String time_help = papers.get(position).getTime();
            if (TextUtils.equals(s, time_help)) {
                holder.dateLayout.setVisibility(View.GONE);
            } else {
                holder.dateLayout.setVisibility(View.VISIBLE);
            }
        }

        if (papers.get(position).getPaperName() != null) {
            String[] split = papers.get(position).getPaperName().split("");
            if (split.length > 1) {
                holder.paperNameText.setText(split[0]);
                holder.centerNameText.setText(split[split.length - 1]);
            } else {
                if (split.length > 0 && split.length < 2) {
                    holder.paperNameText.setText(split[0]);
                    holder.centerNameText.setText(split[0]);
                } else {
                    holder.paperNameText.setText(papers.get(position).getPaperName());
                    holder.centerNameText.setText(papers.get(position).getPaperName());
                }
            }
        }
        // The stored state is applied on every bind because a recycled holder may still show the
        // open or closed state of another item.
        if (papers.get(position).isStateFlag()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.drawable.newexam_icon_open);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.arrowIcon.setImageResource(R.drawable.newexam_icon_add);
        }

        bindDetails(holder, position);
        // The toggle reads the current visibility and writes the new state back to the bean, so
        // the state survives scrolling; it uses the context saved in createItemViewHolder.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (holder.contentLayout.getVisibility() == View.VISIBLE) {
                    holder.contentLayout.setVisibility(View.GONE);
                    EbookUtils.loadResourceImage(context, holder.arrowIcon, R.drawable.newexam_icon_add);
                    papers.get(position).setStateFlag(false);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    EbookUtils.loadResourceImage(context, holder.arrowIcon, R.drawable.newexam_icon_open);
                    papers.get(position).setStateFlag(true);
                }
            }
        });
    }

    public AccomplishViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Saved for the arrow image loads in the toggle click handler.
        context = parent.getContext();

        // Inflating against parent without attaching keeps the item layout's own layout
        // parameters; RecyclerView attaches the view itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.accomplish_fragment_adapter_item, parent, false);
        return new AccomplishViewHolder(itemView);
    }

    public class AccomplishViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout dateLayout;
        private final TextView dateText;
        private final RelativeLayout clickLayout;
        private final ImageView arrowIcon;
        private final TextView paperNameText;
        private final TextView centerNameText;
        private final LinearLayout contentLayout;

        public AccomplishViewHolder(View itemView) {
            super(itemView);

            dateLayout = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_date);
            dateText = (TextView) itemView.findViewById(R.id.accomplish_tv_date);
            clickLayout = (RelativeLayout) itemView.findViewById(R.id.accomplish_rl_click);
            arrowIcon = (ImageView) itemView.findViewById(R.id.accomplish_iv);
            paperNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_paper_name);
            centerNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_center_name);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_content_root);
        }
    }

    /*item中的点击事件接口*/
    public interface OnDetailClickListener {
        /**
         * position is the adapter position passed to bindViewHolder when the link was wired.
         */
        void onDetailClick(View v, int position);
    }

    private OnDetailClickListener itemClickListener;

    public void setItemClickListener(OnDetailClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

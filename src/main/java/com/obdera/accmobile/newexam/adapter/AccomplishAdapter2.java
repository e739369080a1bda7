/*
 * Shows a RecyclerView list of exam papers from ScoreInfo items, grouped under date headers, where
 * each row can expand into a panel showing progress saved on external storage. A caller supplies
 * the list and a per-user directory segment through setData before binding. onBindViewHolder
 * passes to bindItem, which opens or closes the row and calls bindDetailPanel. bindDetailPanel
 * reads the saved record with loadExamRecord and builds its rows with addDetailRow. The expanded
 * state is kept on each ScoreInfo rather than in the holder, so it survives when views are
 * recycled.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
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
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.exam.api.TimeUtils;
import com.obdera.accmobile.exam.entity.ExamRecordEntity;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.exam.newexam.data.entities.ExamRecordBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.framework.util.AllowListObjectInputStream;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AccomplishAdapter2 extends RecyclerView.Adapter<AccomplishAdapter2.AccomplishViewHolder> {
    /**
     * Held by reference from setData. Each item's expandable flag is the only record of whether
     * its row is open. When null, the list reports zero items.
     */
    private List<ScoreInfo> scores;

    private OnItemClickListener listener;

    /**
     * Captured from the parent in createHolder and used later by the row click handler to load the
     * expand icon. It is null until the first holder is created.
     */
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class AccomplishViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout dateLayout;
        private final TextView dateText;
        private final RelativeLayout clickLayout;
        private final ImageView expandIcon;
        private final TextView paperNameText;
        private final TextView centerNameText;
        private final LinearLayout contentRoot;
        private final TextView unCompleteText;

        public AccomplishViewHolder(View itemView) {
            super(itemView);
            dateLayout = itemView.findViewById(R.id.accomplish_ll_date);
            dateText = itemView.findViewById(R.id.accomplish_tv_date);
            clickLayout = itemView.findViewById(R.id.accomplish_rl_click);
            expandIcon = itemView.findViewById(R.id.accomplish_iv);
            paperNameText = itemView.findViewById(R.id.accomplish_tv_paper_name);
            centerNameText = itemView.findViewById(R.id.accomplish_tv_center_name);
            contentRoot = itemView.findViewById(R.id.accomplish_ll_content_root);
            unCompleteText = itemView.findViewById(R.id.accomplish_tv_un_complete);

        }
    }

    @NonNull
    @Override
    public AccomplishAdapter2.AccomplishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public AccomplishAdapter2.AccomplishViewHolder createHolder(ViewGroup parent, int viewType) {
        // The context is stored here, before any bind, so the click listener in bindItem always
        // has a context to use.
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.accomplish_fragment_adapter_item, parent, false);
        return new AccomplishViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull AccomplishAdapter2.AccomplishViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull final AccomplishViewHolder holder, int position) {
        holder.dateText.setText(scores.get(position).getCreateTime());
        // A date header appears only at the start of each run of equal createTime strings. For
        // times "A", "A", "B", headers show at positions 0 and 2. The grouping therefore depends
        // on the list already being ordered by date.
        if (position == 0 || !TextUtils.equals(scores.get(position - 1).getCreateTime(), scores.get(position).getCreateTime())) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }
        // This label is made visible on every row, with no condition.
        holder.unCompleteText.setVisibility(View.VISIBLE);

        holder.paperNameText.setText(scores.get(position).getPaperName());
        holder.centerNameText.setText(scores.get(position).getCenterName());
        if (scores.get(position).isExpandable()) {
            holder.contentRoot.setVisibility(View.VISIBLE);
            holder.expandIcon.setImageResource(R.drawable.newexam_icon_open);
            // Recycled holders may still carry another item's detail rows, so they are cleared
            // before the panel is rebuilt from this item's saved record.
            holder.contentRoot.removeAllViews();
            bindDetailPanel(holder, position);
        } else {
            holder.contentRoot.setVisibility(View.GONE);
            holder.expandIcon.setImageResource(R.drawable.newexam_icon_add);
        }
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The current visibility decides the toggle, and the new state is written back to
                // the ScoreInfo so a later bind restores it. The click uses the position captured
                // at bind time.
                int visibility = holder.contentRoot.getVisibility();
                if (visibility == View.VISIBLE) {
                    holder.contentRoot.setVisibility(View.GONE);
                    EbookUtils.loadResourceImage(context, holder.expandIcon, R.drawable.newexam_icon_add);
                    scores.get(position).setExpandable(false);
                } else {
                    holder.contentRoot.setVisibility(View.VISIBLE);
                    EbookUtils.loadResourceImage(context, holder.expandIcon, R.drawable.newexam_icon_open);
                    scores.get(position).setExpandable(true);
                }
                // The panel is rebuilt on both expand and collapse, which reads the saved record
                // from disk again.
                bindDetailPanel(holder, position);
            }
        });
    }

    private void bindDetailPanel(AccomplishViewHolder holder, int position) {
        ScoreInfo scoreInfo = scores.get(position);
        if (scoreInfo == null) {
            return;
        }
        // The userDir from setData becomes the uId path segment. If there is no saved record, the
        // panel is left as it is.
        ExamRecordEntity mExamRecordEntity = loadExamRecord(scoreInfo, userDir);
        if (mExamRecordEntity == null) {
            return;
        }
        // This clearing is needed on the click path, where bindItem's own removeAllViews has not
        // run.
        if (holder.contentRoot.getChildCount() > 0) {
            holder.contentRoot.removeAllViews();
        }

        // Question counts: with 50 total and 30 answered, this reads "共50题,已做30道,未做20道", meaning
        // 20 are unanswered.
        addDetailRow(holder, 0, "共" + mExamRecordEntity.getQuesTotalNum() + "题,已做" +
                mExamRecordEntity.getQuesAnswerNum() + "道,未做" +
                (mExamRecordEntity.getQuesTotalNum() - mExamRecordEntity.getQuesAnswerNum()) + "道");

        // If the formatter returns null, the bare "00:00:00" is shown without the duration label.
        addDetailRow(holder, 1, TimeUtils.formatHourMinuteSecond(mExamRecordEntity.getTotalTime()) != null
                ? "做题时长：" + TimeUtils.formatHourMinuteSecond(mExamRecordEntity.getTotalTime()) : "00:00:00");

        final View viewFragment1 = View.inflate(holder.itemView.getContext(), R.layout.accomplish_look_details_layout, null);
        TextView accomplishTvLookDetails = viewFragment1.findViewById(R.id.accomplish_tv_look_details);
        accomplishTvLookDetails.setText("继续做题");
        accomplishTvLookDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Tapping "continue" passes the bind-time position to the caller's listener. It
                // also clears the expand flag, so the row comes back collapsed the next time it is
                // bound.
                listener.onItemClick(v, position);
                scores.get(position).setExpandable(false);
            }
        });
        holder.contentRoot.addView(viewFragment1);
    }

    /**
     * The position here is the row's index within the panel, not the adapter position. Index 0
     * hides the upper connector line and index 1 hides the lower one, so the two rows join as a
     * short timeline. Any other index shows both lines, but only 0 and 1 are passed.
     */
    private void addDetailRow(AccomplishViewHolder holder, int position, String content) {
        final View viewFragment = View.inflate(holder.itemView.getContext(), R.layout.accomplish_content_root_details_layout, null);
        //重置线的显示与隐藏
        if (position == 0) {
            viewFragment.findViewById(R.id.accomplish_v_up).setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            viewFragment.findViewById(R.id.accomplish_v_down).setVisibility(View.INVISIBLE);
        } else {
            viewFragment.findViewById(R.id.accomplish_v_up).setVisibility(View.VISIBLE);
            viewFragment.findViewById(R.id.accomplish_v_down).setVisibility(View.VISIBLE);
        }
        TextView accomplishTvContent = viewFragment.findViewById(R.id.accomplish_tv_content);
        accomplishTvContent.setText(content);
        holder.contentRoot.addView(viewFragment);
    }

    /**
     * Only the references are stored. Nothing here notifies the RecyclerView, so the caller must
     * trigger a refresh after calling this.
     */
    public void setData(List<ScoreInfo> scores, String userDir) {
        this.userDir = userDir;
        this.scores = scores;
    }

    private String userDir;

    @Override
    public int getItemCount() {
        return scores == null ? 0 : scores.size();
    }

    // Reads the locally saved exam progress of the paper; null if there is none or it can't be read
    public static ExamRecordEntity loadExamRecord(ScoreInfo scoreInfo, String uId) {
        ExamRecordEntity mExamRecordEntity = null;
        File file = null;
        try {
            // When external storage is not mounted, file stays null and the method returns null
            // without reading anything.
            if (StorageUtils.isExternalStorageMounted()) {
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/";
                path += AssetConfig.getInstance()
                        .getProperties()
                        .getProperty("downloadpath");
                // The path combines the storage root, the configured downloadpath, the session uid
                // and the given uId, followed by an underscore-joined key. The key is made of
                // paper name, view ID, paper ID, center name, center ID and site course ID. Every
                // "/" in the paper name is doubled before joining.
                file = new File(path + "/exam_temp" + "/" + "_" + UserSession.getUid() + "/"
                        + uId + "/" + scoreInfo.getPaperName().replace("/", "//") + "_"
                        + scoreInfo.getPaperViewID() + "_" + scoreInfo.getPaperID() + "_"
                        + scoreInfo.getCenterName() + "_" + scoreInfo.getCenterID() + "_"
                        + scoreInfo.getSiteCourseID());
            }
            if (file != null && file.exists()) {
                // The stream is constructed with five classes: ExamRecordBean, HashMap,
                // UserAnswer2, Date and String. Only the question total, answered count and
                // remaining-time values are copied into the entity.
                ObjectInputStream objectInputStream = new AllowListObjectInputStream(new FileInputStream(file),
                        ExamRecordBean.class, HashMap.class, UserAnswer2.class, Date.class, String.class);
                mExamRecordEntity = new ExamRecordEntity();
                ExamRecordBean examRecordBean = (ExamRecordBean) objectInputStream.readObject();
                mExamRecordEntity.setQuesTotalNum(examRecordBean.getTotalQuesCount());
                mExamRecordEntity.setQuesAnswerNum(examRecordBean.getUserAnswerSize());
                mExamRecordEntity.setTotalTime(examRecordBean.getLeaveUseTime());
                objectInputStream.close();
            }


        } catch (Exception e) {
            // The entity is created before readObject runs, so a failed read would otherwise
            // return a half-filled object. Resetting it to null makes every failure look like "no
            // record".
            mExamRecordEntity = null;
            e.printStackTrace();
        }
        return mExamRecordEntity;
    }
}

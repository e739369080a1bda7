/*
 * Fills a list with one row per lesson entry, showing a month/day date with begin and end times,
 * the class name, and a video slot and a handout slot whose label, colour and icon follow the
 * entry's flags. getView builds or reuses a row through the view holder, then hands off to
 * bindClickListeners, bindVideoStatus and bindBookStatus. Taps reach an ApplyActionListener set
 * with setApplyListener. Each clickable layout carries its row's entity as its view tag, so the
 * listener receives whatever entry the recycled row currently shows.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApplyLessonAdapter extends BaseAdapter {
    private List<NewApplyLesson.ApplyListEntity> lessons;
    private Context context;
    /**
     * Output pattern for the row date: a two-digit month and day with no year, applied to the
     * class date after it is parsed from yyyy-MM-dd.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
    private ApplyActionListener listener;
    private NewApplyLesson.ApplyListEntity currentEntity;


    /**
     * Receives taps on a row's handout and video slots; the adapter calls it only when a listener
     * is set and the matching flag is not "1".
     */
    public interface ApplyActionListener {
        void onBookClick(NewApplyLesson.ApplyListEntity entity);

        void onVideoClick(NewApplyLesson.ApplyListEntity entity);
    }

    public void setApplyListener(ApplyActionListener listener) {
        this.listener = listener;
    }

    public ApplyLessonAdapter(List<NewApplyLesson.ApplyListEntity> lessons, Context context) {
        this.lessons = lessons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be created before data arrives; getView
        // is only reached for positions below this count.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed through getItem or getItemId; the entity reaches callers only
        // through the click tags set in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyLessonViewHolder viewHolder;
        NewApplyLesson.ApplyListEntity entity = lessons.get(position);
        currentEntity = lessons.get(position);
        // A new row is inflated and its views looked up once; the holder stored as the row's tag
        // lets a recycled convertView skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.make_up_lesson_new_item, null);
            viewHolder = new ApplyLessonViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.tv_subject_name);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.bookIcon = (ImageView) convertView.findViewById(R.id.iv_jy_icon);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            viewHolder.bookText = (TextView) convertView.findViewById(R.id.tv_jy);
            viewHolder.bookLayout = (LinearLayout) convertView.findViewById(R.id.ll_jy_layout);
            viewHolder.videoLayout = (LinearLayout) convertView.findViewById(R.id.ll_video_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApplyLessonViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind, recycled or not, because the click handlers read the
        // entity from the tag; a stale tag would report the entry this row showed before.
        viewHolder.bookLayout.setTag(entity);
        viewHolder.videoLayout.setTag(entity);
        bindClickListeners(viewHolder.bookLayout, viewHolder.videoLayout);
        Date date = DateUtil.parseDate(entity.getClassDate(), "yyyy-MM-dd");
        String strDate = dateFormat.format(date);
        // Date text is the month/day, a space, the begin time, a tilde and the end time; for
        // example, a begin of 09:00 and an end of 11:00 give the reformatted date followed by "
        // 09:00~11:00".
        viewHolder.dateText.setText(strDate + " " + entity.getBeginTime() + "~" + entity.getEndTime());
        viewHolder.subjectText.setText(entity.getClassName());
        bindVideoStatus(position, viewHolder, entity);
        bindBookStatus(entity, viewHolder);
        return convertView;
    }


    private void bindBookStatus(NewApplyLesson.ApplyListEntity entity, ApplyLessonViewHolder viewHolder) {
        // A null book flag is read as "" so the switch does not throw.
        switch (entity.getBookFlag() == null ? "" : entity.getBookFlag()) {
            // Flag "2" gives the normal handout label, dark text and normal icon, and flag "1"
            // gives the grey in-production label and icon; any other value leaves these views as
            // the previous bind left them.
            case "2":
                viewHolder.bookText.setText("讲义");
                viewHolder.bookText.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                viewHolder.bookIcon.setImageResource(R.drawable.msb_jl_btn_jy_n);
                break;
            case "1":
                viewHolder.bookText.setText("制作中");
                viewHolder.bookText.setTextColor(0xffc3c3c3);
                viewHolder.bookIcon.setImageResource(R.drawable.msb_jl_btn_jy_d);
                break;
        }
    }

    /**
     * Fresh handlers are attached on each bind; they capture no entity but read it from the
     * clicked view's tag, which getView sets just before this call.
     */
    private void bindClickListeners(LinearLayout bookLayout, LinearLayout videoLayout) {
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // With no listener set the tap does nothing, not even the in-production toast.
                if (listener != null) {
                    NewApplyLesson.ApplyListEntity entity = (NewApplyLesson.ApplyListEntity) v.getTag();
                    // Only flag "1" blocks the handout and shows the in-production toast instead;
                    // any other value, null included, is passed to onBookClick.
                    if (!"1".equals(entity.getBookFlag())) {
                        listener.onBookClick(entity);
                    } else {
                        ToastUtil.showShort(context, "制作中");
                    }
                }
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    NewApplyLesson.ApplyListEntity entity = (NewApplyLesson.ApplyListEntity) v.getTag();
                    // The video slot follows the same rule: flag "1" shows the toast, and anything
                    // else goes to onVideoClick.
                    if (!"1".equals(entity.getVideoFlag())) {
                        listener.onVideoClick(entity);
                    } else {
                        ToastUtil.showShort(context, "制作中");
                    }
                }
            }
        });
    }

    private void bindVideoStatus(int position, ApplyLessonViewHolder viewHolder, NewApplyLesson.ApplyListEntity entity) {
        // A null video flag is read as "" so the switch does not throw.
        switch (entity.getVideoFlag() == null ? "" : entity.getVideoFlag()) { // "1"为制作中，"2"为已生成
            case "1":
                viewHolder.statusText.setText("制作中");
                viewHolder.statusText.setTextColor(0xffc3c3c3);
                viewHolder.statusIcon.setImageResource(R.drawable.msb_jl_btn_yp_d);
                break;
            case "2":
                // Flag "2" shows the normal icon and a centred, dark course label, and it also
                // stores the row position on the status text.
                viewHolder.statusText.setTag(position);
                viewHolder.statusIcon.setImageResource(R.drawable.msb_jl_btn_yp_n);
                viewHolder.statusText.setText("课程");
                viewHolder.statusText.setGravity(Gravity.CENTER);
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                break;
        }
    }


    /**
     * Cached child views of one row, created once per inflated row and kept as that row's tag.
     */
    class ApplyLessonViewHolder {
        TextView dateText;
        TextView subjectText;
        TextView statusText;
        ImageView statusIcon;
        TextView bookText;
        ImageView bookIcon;
        LinearLayout bookLayout;
        LinearLayout videoLayout;
    }
}

/*
 * Drives a two-level expandable list for choosing videos to download: each group is a VideoPart (a
 * chapter) and each child is one Video from that part's video list. A child's check icon appears
 * only when its download status is 0, 4 or 5. A group shows its icon when at least one of its
 * videos has such a status. Checked state is read from the entities rather than kept here. Tapping
 * a group's icon reports the part through OnPartClickListener, which the caller installs with
 * setListener. Row views come from inner holder classes that inflate their own layouts and are
 * recycled through the view tag.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.framework.adapter.BaseViewHolder;
import com.obdera.framework.util.ListUtil;
import com.obdera.startup.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 按章节分组的视频下载选择列表Adapter
 */
public class DownloadVideoListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<VideoPart> videoParts;
    private String key;
    private int flag;
    /**
     * Colours for child names, resolved once at construction: the available colour for normal rows
     * and the unavailable colour for rows lacking a download URL.
     */
    private int availableColor;
    private int selectedColor;
    private int unavailableColor;
    private String logTag = "DownloadVideoListAdapter";
    private String placeholder;
    /**
     * Receives taps on a group's check icon. It may stay null, in which case taps are only passed
     * to the click tracker.
     */
    protected OnPartClickListener listener;

    // 外部接口
    public interface OnPartClickListener {
        /**
         * Called with the chapter whose group check icon was tapped.
         */
        void onPartSelected(VideoPart part);
    }

    public DownloadVideoListAdapter(Context context, ArrayList videoParts, String key, int flag) {
        this.context = context;
        this.videoParts = videoParts;
        this.placeholder = placeholder;
        this.flag = flag;
        this.key = key;
        availableColor = context.getResources().getColor(R.color.main_videolist_yes);
        selectedColor = ThemeColors.primaryColor;
        unavailableColor = context.getResources().getColor(R.color.main_videolist_no_buy);
    }

    public void setListener(OnPartClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the chapter list by reference and redraws both levels.
     */
    public void setVideoParts(ArrayList parts) {
        this.videoParts = parts;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With no list yet there is nothing to return; otherwise both indices are used as given.
        if (videoParts == null) {
            return null;
        }
        return videoParts.get(groupPosition).getVideoList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group, and hasStableIds reports them as stable.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // A recycled view is reused only if its tag is a holder; otherwise a fresh holder inflates
        // a new row and stores itself as the tag.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof BaseViewHolder) {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        } else {
            childViewHolder = new ChildViewHolder();
            convertView = childViewHolder.getRootView();
            convertView.setTag(childViewHolder);
        }
        Video video = videoParts.get(groupPosition).getVideoList().get(childPosition);
        if (video != null) {
            childViewHolder.nameText.setText(video.getVideoName());
            if (video.isChecked()) {
                childViewHolder.checkIcon.setImageResource(R.drawable.list_btn_duoxuan_s);
            } else {
                childViewHolder.checkIcon.setImageResource(R.drawable.list_btn_duoxuan_uns);
            }
            // A video uses the unavailable colour when its back type is set, is not "0", and its
            // live download URL is null or empty. For example, back type "1" with an empty URL
            // uses the unavailable colour, while back type "0" always uses the available one.
            if (null != video.getBackType() && !"0".equals(video.getBackType()) && (null == video.getLiveDownUrl() || "".equals(video.getLiveDownUrl()))) {
                childViewHolder.nameText.setTextColor(unavailableColor);
            } else {
                childViewHolder.nameText.setTextColor(availableColor);
            }
            int status = video.getDownloadStatus();
            // Statuses 0, 4 and 5 keep the check icon; every other status hides it with INVISIBLE,
            // which keeps its space so the names stay aligned.
            switch (status) {
                case 0:
                case 4:
                case 5:
                    childViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    childViewHolder.checkIcon.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (null == videoParts) {
            return 0;
        }
        // Returns 0 for an empty chapter list and for a chapter whose video list is null or empty,
        // so such a group expands to nothing.
        if (!videoParts.isEmpty() && null != videoParts.get(groupPosition).getVideoList() && !videoParts.get(groupPosition).getVideoList().isEmpty()) {
            return videoParts.get(groupPosition).getVideoList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (videoParts == null) {
            return null;
        }
        return videoParts.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return ListUtil.size(videoParts);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof BaseViewHolder) {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        } else {
            groupViewHolder = new GroupViewHolder();
            convertView = groupViewHolder.getRootView();
            convertView.setTag(groupViewHolder);
        }
        final VideoPart part = videoParts.get(groupPosition);
        if (part != null) {
            // The icon starts hidden and is shown once any video in the chapter has status 0, 4 or
            // 5; its image follows part.isChecked, not the videos' own flags. For example, a
            // chapter whose videos all have status 1 shows no icon.
            groupViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            for (Video video : part.getVideoList()) {
                int status = video.getDownloadStatus();
                switch (status) {
                    case 0:
                    case 4:
                    case 5:
                        groupViewHolder.checkIcon.setVisibility(View.VISIBLE);
                        if (part.isChecked()) {
                            groupViewHolder.checkIcon.setImageResource(R.drawable.list_btn_duoxuan_s);
                            // This break only leaves the switch; the loop goes on, and later
                            // matching videos set the same image again.
                            break;
                        }
                        groupViewHolder.checkIcon.setImageResource(R.drawable.list_btn_duoxuan_uns);
                        break;
                }
            }
            groupViewHolder.nameText.setText(part.getPartName());
            // The arrow image follows whether the group is currently expanded.
            if (isExpanded) {
                groupViewHolder.arrowIcon.setImageResource(R.drawable.list_shouqi_n);
            } else {
                groupViewHolder.arrowIcon.setImageResource(R.drawable.list_zhankai_n);
            }
            // A new listener is attached on every bind, so a recycled group view always reports
            // the part it currently shows.
            groupViewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap is first passed to ViewClickTracker, then forwarded to the listener
                    // if one is set.
                    ViewClickTracker.onClick(v);
                    if (listener != null) {
                        listener.onPartSelected(part);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupViewHolder extends BaseViewHolder {
        /**
         * Java runs these field initializers only after the super constructor returns, so rootView
         * already holds the inflated group layout when the lookups happen.
         */
        public TextView nameText = (TextView) rootView.findViewById(R.id.chapterNameTextView);
        public ImageView checkIcon = (ImageView) rootView.findViewById(R.id.chapterImageView);
        public ImageView arrowIcon = (ImageView) rootView.findViewById(R.id.chapterIconImageView);

        public GroupViewHolder() {
            // Inflates with the adapter's context, which the holder can reach because it is an
            // inner class.
            super(View.inflate(context, R.layout.download_video_group_item, null));
        }
    }

    public class ChildViewHolder extends BaseViewHolder {
        private TextView nameText = (TextView) rootView.findViewById(R.id.videoNameTextView);
        private ImageView checkIcon = (ImageView) rootView.findViewById(R.id.videoImageView);

        public ChildViewHolder() {
            // Inflates the child layout the same way; the initializers above then find its name
            // text and check icon.
            super(View.inflate(context, R.layout.download_video_child_item, null));
        }
    }
}

/*
 * Shows watch history as an expandable list: each CourseHistoryGroup becomes a group row with its
 * date, and each LastPosition in its history list becomes a child row with courseware name, video
 * name and formatted resume time. Data arrives through setGroups and is read directly on every
 * count and bind call. Tapping a child resumes study through CourseOpener callbacks, and
 * setHighClassMode picks between the replay/video route and the music player route. The Context
 * those click callbacks use is taken from the parent in createGroupViewHolder, not in
 * createChildViewHolder.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.util.TimeFormatter;
import com.obdera.accmobile.coursenew.database.CourseSubjectDao;
import com.obdera.accmobile.coursenew.entity.CourseHistoryGroup;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.helper.CourseOpener;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.replay.LivePlaybackLauncher;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 功    能： 课程观看记录adapter
 */
public class CourseRecordAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<CourseRecordAdapter.GroupViewHolder, CourseRecordAdapter.ChildViewHolder> {
    /**
     * Log tag used when the high-class video path throws.
     */
    private final String tag = "CourseRecordAdapter";
    /**
     * Backing data; null counts as zero groups, and a null history list inside a group counts as
     * zero children.
     */
    private List<CourseHistoryGroup> groups;
    /**
     * Set from the parent each time a group holder is created; child click callbacks use it, and
     * the streaming path casts it to Activity.
     */
    private Context context;
    /**
     * Defaults to true; read at click time to choose which open route a child tap takes.
     */
    private boolean highClassMode = true;

    public CourseRecordAdapter() {
        // Stable ids are on, with group ids equal to group positions and child ids equal to child
        // positions.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Either null level gives zero children, which bindGroupViewHolder also uses to pick the
        // group icon.
        if (groups == null) {
            return 0;
        }
        if (groups.get(groupPosition).getHistoryList() == null) {
            return 0;
        }
        return groups.get(groupPosition).getHistoryList().size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the index inside its group, e.g. the third child of any group has id 2.
        return childPosition;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_history_group_item, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder(holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder(holder, groupPosition, childPosition, viewType);
    }

    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {

        // Binding is only requested for counted children, so groups and this group's history list
        // are non-null here.
        final LastPosition lastPosition = groups.get(groupPosition).getHistoryList().get(childPosition);
        holder.cwareNameView.setText(lastPosition.getCwareName());
        holder.videoNameView.setText(lastPosition.getVideoName());
        // Shows the resume point from getNextBegineTime, formatted by TimeFormatter, rather than a
        // total length.
        holder.progressView.setText(TimeFormatter.formatDuration(lastPosition.getNextBegineTime(), true)
                + "");
        final CourseSubject subject = new CourseSubject();
        subject.setEduSubjectID(lastPosition.getEduSubjectID());
        // A new listener is set on every bind, so a recycled row opens the entry it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // High-class mode: load the courseware, store it and the subject id in the
                // RePlayStudyRecordInfo singleton, then branch on whether CourseOpener reports a
                // high-class course.
                if (highClassMode) {
                    CourseOpener.openCourse(context, lastPosition.getEduSubjectID(), lastPosition, new CourseOpener.CwareLoadListener() {
                        @Override
                        public void onResult(boolean isHighClass, final Cware cware) {
                            RePlayStudyRecordInfo.getInstence().setCware(cware);
                            RePlayStudyRecordInfo.getInstence().setEduSubjectID(lastPosition.getEduSubjectID());
                            Logger.log("AAA", "==isHighClass=>" + isHighClass);
                            // Not high-class: resume as a live replay from the saved LastPosition.
                            if (!isHighClass) {
                                LivePlaybackLauncher.resumePlayback(context, lastPosition);
                            } else {
                                // High-class: load the video by the trimmed cwID and the cwareID;
                                // getCwID must be non-null here or trim throws.
                                CourseOpener.openCourseBySubject(context, lastPosition.getCwID().trim(), lastPosition.getCwareID(), lastPosition, new CourseOpener.VideoLoadListener() {
                                    @Override
                                    public void onResult(final boolean isLastId, final Video video) {
                                        // A null video ends the tap with nothing opened.
                                        if (video != null) {
                                            RePlayStudyRecordInfo.getInstence().setVideo(video);
                                            // A download status of 1 selects local playback
                                            // further down.
                                            final boolean isLocalPlay = video.getDownloadStatus() == 1;
                                            // isLastId true takes the replay route (purchase
                                            // check, record save, then local or streamed play);
                                            // false hands the courseware and video to playCware.
                                            if (isLastId) {
                                                try {
                                                    // Without a courseware there is no subject id to
                                                    // check, so nothing plays.
                                                    if (cware == null) {
                                                        return;
                                                    }
                                                    String eduSubjectId = cware.getEduSubjectID();
                                                    // Only a purchased course sets the session flag; an
                                                    // unpurchased one leaves any earlier value as it
                                                    // was.
                                                    boolean hasPurchase = CourseSubjectDao.isCoursePurchased(UserSession.getUid(), eduSubjectId);
                                                    if (hasPurchase) {
                                                        UserSession.setCoursePurchased(true);
                                                    }

                                                    // The replay record is saved before either kind of
                                                    // playback starts.
                                                    LivePlaybackLauncher.saveReplayRecord(video.getVideoID(), cware.getCwareID());
                                                    if (isLocalPlay) {
                                                        LivePlaybackLauncher.openLocalReplay(context, video);
                                                    } else {
                                                        // Streaming needs an Activity; if the context is not
                                                        // one the cast throws, the catch below logs the
                                                        // message and nothing plays.
                                                        LivePlaybackLauncher.playVideo((Activity) context, video);
                                                    }
                                                } catch (Exception e) {
                                                    Logger.log(tag, e.getMessage());
                                                }
                                            } else {
                                                LivePlaybackLauncher.playCware(context, cware, video);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Other mode: a true result only shows a toast, while false starts the music
                    // player with the record's ids, url, name, image and resume time.
                    CourseOpener.openCourse(context, lastPosition.getEduSubjectID(), lastPosition, new CourseOpener.CwareLoadListener() {
                        @Override
                        public void onResult(boolean result, Cware cware) {
                            if (result) {
                                EbookUtils.showShortToast(context, "");
                            } else {
                                MusicPlayerLauncher.startPlayerWithCware(context, "", lastPosition.getEduSubjectID(), "", lastPosition.getVideoID(), lastPosition.getCwID(), lastPosition.getCwareUrl(), lastPosition.getCwareID(), lastPosition.getCwareName(), lastPosition.getCwareImg(), "", lastPosition.getNextBegineTime(), true);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandOrCollapseGroup(holder, groupPosition, x, y, expand);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_history_item, parent, false);
        return new ChildViewHolder(v);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, final int groupPosition, int viewType) {
        holder.dateView.setText(groups.get(groupPosition).getDate());
        // Group taps are only tracked here; whether the group may expand or collapse is answered
        // by canExpandOrCollapseGroup.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
            }
        });
        // Any exception while reading the expand flags or the child count only leaves the icon as
        // it was.
        try {
            // flag 4: the group is expanded
            if ((holder.getExpandStateFlags() & 4) != 0) {
                holder.iconView.setBackgroundResource(R.drawable.list_shouqi_n);
            } else if (getChildCount(groupPosition) > 0) {
                holder.iconView.setBackgroundResource(R.drawable.list_zhankai_n);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.list_shouqi_n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows a tap anywhere on the group to expand or collapse it; the touch point and direction
     * are ignored.
     */
    public boolean canExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    /**
     * Stores the list without notifying; the caller must refresh the adapter after changing it.
     */
    public void setGroups(List<CourseHistoryGroup> list) {
        this.groups = list;
    }

    /**
     * Takes effect on the next tap, since the click listeners read the field when clicked.
     */
    public void setHighClassMode(boolean highClassMode) {
        this.highClassMode = highClassMode;
    }

    /**
     * Holds the date label and expand/collapse icon of a group row.
     */
    public class GroupViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
        public TextView dateView;
        public ImageView iconView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_history_date);
            iconView = (ImageView) itemView.findViewById(R.id.hsitory_group_icon);
        }
    }

    /**
     * Holds the three labels of a history row; its click listener is set on itemView during bind.
     */
    public class ChildViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
        public TextView cwareNameView;
        public TextView videoNameView;
        public TextView progressView;

        public ChildViewHolder(View v) {
            super(v);
            cwareNameView = (TextView) v.findViewById(R.id.tv_history_cwarename);
            videoNameView = (TextView) v.findViewById(R.id.tv_history_videoname);
            progressView = (TextView) v.findViewById(R.id.tv_history_progress);
        }
    }
}

/*
 * Shows the user's live class rooms, one row per room with course name, teacher and time range.
 * The room list is replaced wholesale by setRoomList, which also refreshes the view. Each row has
 * an enter-room button and an arrange button, and both report the row's position to the
 * PositionCallback through different methods. The arrange button appears only for rooms whose
 * marker field equals "2".
 */
package com.obdera.accmobile.newliving.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newliving.callback.PositionCallback;
import com.obdera.accmobile.newliving.entity.MyLiveClassBean;

import java.util.List;

/**
 * 功能介绍: 新直播我的课程的适配器
 */
public class MyLiveClassAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as given to setRoomList; a null list shows no rows.
     */
    private List<MyLiveClassBean.RoomListBean> roomList;
    /**
     * Must be set before a row button is tapped, because the click handlers call it without a
     * check.
     */
    private PositionCallback listener;

    public class LiveClassViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView teacherView;
        private final TextView timeView;
        private final TextView enterRoomView;
        private final TextView arrangeView;

        public LiveClassViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.my_live_class_name);
            teacherView = (TextView) itemView.findViewById(R.id.my_live_class_teacher_name);
            timeView = (TextView) itemView.findViewById(R.id.my_live_start_end_time);
            enterRoomView = (TextView) itemView.findViewById(R.id.tv_in_live_class_room);
            arrangeView = (TextView) itemView.findViewById(R.id.tv_in_class_arrange);
        }
    }

    public LiveClassViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.my_new_live_class_recycler_item, null);
        return new LiveClassViewHolder(view);
    }

    /**
     * Every field is read from the room at the position, and the position is captured in both
     * click handlers at bind time.
     */
    public void bindHolder(LiveClassViewHolder holder, final int position) {
        holder.nameView.setText(roomList.get(position).getCourseName());
        holder.teacherView.setText(roomList.get(position).getTeacherName());
        // The time is shown as start and end joined by two dashes, for example "9:00--10:00".
        holder.timeView.setText(roomList.get(position).getStartTime() + "--" + roomList.get(position).getEndTime());
        // TextUtils.equals accepts null, so a room with no marker gets the button hidden with GONE
        // and its space removed.
        holder.arrangeView.setVisibility(TextUtils.equals(roomList.get(position).getChinatet(), "2") ? View.VISIBLE : View.GONE);
        holder.enterRoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Entering the room is reported through onPositionSet.
                listener.onPositionSet(position);
            }
        });
        holder.arrangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The arrange button is reported through onPositionChanged.
                listener.onPositionChanged(position);
            }
        });
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    public void setRoomList(List<MyLiveClassBean.RoomListBean> roomList) {
        this.roomList = roomList;
        // The whole list is redrawn, since no finer change notification is sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return roomList == null ? 0 : roomList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LiveClassViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}

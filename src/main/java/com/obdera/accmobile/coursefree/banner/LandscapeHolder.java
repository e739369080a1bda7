/*
 * Shows a column's course messages in a horizontal list. Tapping one plays its content URL in the
 * small player, or shows a toast when there is no usable address.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.LandscapeAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.listener.DataListener;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 横向课程消息列表的holder，点击后播放
 */
public class LandscapeHolder extends ColumnViewHolder {
    private RecyclerView recyclerView;
    private List<CourseMessage> messages;
    private LandscapeAdapter adapter;
    private Context context;

    public LandscapeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.land_image_recycler);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void clearData() {
        // The adapter is not told about this, so its rows are unchanged until the next bind
        // replaces the adapter.
        messages = null;
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        // Every bind builds, attaches and fills a new adapter and then sets its click listener.
        // The previous adapter is dropped along with its listener.
        adapter = new LandscapeAdapter();
        messages = courseFreeClume.getCourseMessage();
        recyclerView.setAdapter(adapter);
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(new DataListener<CourseMessage>() {
            @Override
            public void onData(CourseMessage data) {
                // A null URL does nothing at all. The literal text "null" or an empty string shows
                // a toast, so only any other value reaches the player.
                if (data.getContextUrl() != null) {
                    if ("null".equals(data.getContextUrl()) || TextUtils.isEmpty(data.getContextUrl())) {
                        ToastUtil.showShort(context, "暂无播放地址");
                        return;
                    }
                    PlayerLauncher.startSmallPlayer(context, data.getContextUrl(), data.getTitle(), 1);
                }
            }
        });
    }
}

/*
 * Binds one free video entry: a title, a cover image with a placeholder, and a play button that
 * opens the free player. The click listener captures the bound video. On a click it records an
 * analytics click for the selected home tab and then starts the player with the video's details as
 * intent extras. Only the play button reacts to clicks; the container view is looked up but gets
 * no listener here.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.framework.log.Logger;

/**
 * 免费视频Holder
 */
public class FreeVideoHolder extends RecyclerView.ViewHolder {

    private Context context;
    private LinearLayout container;
    private TextView title;
    private ImageView pic;
    private ImageView playButton;

    /**
     * The views are looked up once and reused by every bind call.
     */
    public FreeVideoHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        container = itemView.findViewById(R.id.home_new_free_video_item);
        title = itemView.findViewById(R.id.home_new_free_video_title);
        pic = itemView.findViewById(R.id.home_new_free_video_pic);
        playButton = itemView.findViewById(R.id.home_new_free_video_paly);
    }

    /**
     * An empty title clears the previous text on a recycled view. The image is always reset too,
     * to the placeholder when there is no URL.
     */
    public void bind(final FreeVideo video) {
        if (!TextUtils.isEmpty(video.getTitle()))
            title.setText(video.getTitle());
        else
            title.setText("");
        String img = video.getImage();
        if (!TextUtils.isEmpty(img)) {
            // The same drawable is handed to the loader here as is set directly below when the URL
            // is empty.
            GlideImageUtil.displayUrl(context, pic, img, R.drawable.p_mrt_bg1);
        } else {
            pic.setImageResource(R.drawable.p_mrt_bg1);
        }
        // The listener is replaced on every bind, so a recycled row plays the video it now shows.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The extras are keyed by plain strings, so their names must match what
                // FreePlayerActivity reads. "from" carries the player's default mode constant.
                Intent intent = new Intent(context, FreePlayerActivity.class);
                intent.putExtra("title", video.getTitle());
                intent.putExtra("url", video.getUrl());
                intent.putExtra("brief", video.getBrief());
                intent.putExtra("summary", video.getSummary());
                intent.putExtra("from", FreePlayerActivity.sDefaultMode);
                // Only the title and creation time go into the click record below; the other six
                // fields are sent empty.
                Logger.log("analaysis", "FamousTeacher tab name = " +HomeAnalysisUtils.getSelectedTab());
                //记录点击
                HomeAnalysisUtils.logLiveVideoClick("首页",
                        HomeAnalysisUtils.getSelectedTab(),
                        video.getTitle(),
                        video.getCreateTime(),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "");
                // The click is recorded before the player starts. The activity is started from the
                // item view's context with no extra intent flags.
                context.startActivity(intent);
            }
        });
    }
}

/*
 * Shows point search results and, on tap, plays the point's video once its purchase status is
 * known. onCreateViewHolder inflates the row and keeps the parent's context. onBindViewHolder
 * shows the image, the point name and a course-subject line, and sets a click listener that reads
 * the position from the row tag. The click calls openPointVideo, which sends a purchase request.
 * Its callback launches the player with the point's ids and the purchase flag, then logs an
 * analytics event.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.search.entity.IsBuyBean;
import com.obdera.accmobile.search.entity.PointListBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPointAdapter
        extends RecyclerView.Adapter {

    private List<PointListBean> pointList;
    private Context context;
    /**
     * Replaced by a new request on each click; only the latest one is kept.
     */
    private HotWordRequest buyTask;
    private String cardName;

    public SearchPointAdapter(List<PointListBean> pointList) {
        this.pointList = pointList;
    }

    public PointViewHolder createPointViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_point_item, parent, false);
        PointViewHolder holder = new PointViewHolder(view);
        return holder;
    }

    public void bindPoint(PointViewHolder holder, int position) {
        // Rows with no courseware image get a local default picture; otherwise the image loads
        // from the URL with a placeholder.
        String url = pointList.get(position).getCwareImg();
        if (!TextUtils.isEmpty(url)) {
            GlideImageUtil.displayUrl(context, holder.imageView, url,
                    R.drawable.p_mrt_bg1);
        } else {
            holder.imageView.setImageResource(R.drawable.sy_dzs_image_mr);
        }
        holder.nameView.setText(Html.fromHtml(pointList.get(position).getPointName()));
        // Joins the course edu name and the subject name with a dash; the concatenation turns the
        // parsed HTML back into plain text.
        holder.numView.setText(Html.fromHtml(pointList.get(position).getCourseEduName()) + "-" +  Html
                .fromHtml(pointList.get(position).getEduSubjectName()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                int position = (int) view.getTag();
                PointListBean bean = pointList.get(position);
                // A null entry is ignored on click.
                if (bean != null) {
                    openPointVideo(pointList.get(position));
                }
            }
        });
    }

    /**
     * Playback starts only from the callback of a purchase request, which carries the point's
     * course and subject ids.
     */
    public void openPointVideo(final PointListBean point) {
        buyTask = new HotWordRequest<>(SearchRequestType.GET_BUY_COURSE, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // A failed request ends here, with no playback and no event.
                if (!result.getSuccess()) {
                    return;
                }
                List<IsBuyBean> list = result.getData();
                // Only the first returned entry decides the flag. An IsBuyFlag of "1" passes true
                // to the player and any other value passes false. A null or empty list stops here.
                if (list != null && list.size() > 0) {
                    boolean isBuy = "1".equals(list.get(0).getIsBuyFlag());
                    // Passes the point's ids, image, subject and video id, with empty strings in
                    // the remaining slots.
                    PlayerLauncher
                            .startCourseWareAutoResume(context, point.getCwId(), point.getCwareId(), "", "", "", "",
                                    point.getCwareImg(), point.getEduSubjectID(), point.getEduSubjectName(), point.getCourseEduID(),
                                    "", point.getVideoId(), isBuy);
                    // The event is logged only after playback is launched, with the chapter name
                    // as the title and an empty URL.
                    Map<String, String> params = new HashMap<>();
                    params.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                    params.put("标题", point.getChapterName());
                    params.put("卡片名称", cardName);
                    params.put("URL", "");
                    ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", params);
                }
            }
        });
        buyTask.getRequest().addParam("courseID", point.getCourseId());
        buyTask.getRequest().addParam("eduSubjectID", point.getEduSubjectID());
        buyTask.start();
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public int getItemCount () {
        return pointList == null ? 0 : pointList.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        bindPoint((PointViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return createPointViewHolder(parent, viewType);
    }

    class PointViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView numView;

        public PointViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_search_point_img);
            nameView = itemView.findViewById(R.id.tv_search_point_name);
            numView = itemView.findViewById(R.id.tv_search_point_num);
        }
    }
}

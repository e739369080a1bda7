/*
 * Renders live-broadcast search results as cards with a cover image, title, main speaker, time
 * range and a state badge. RecyclerView creates cards through createItemView and fills them in
 * bindItem, which also sizes each card from the screen width. Tapping a card opens the login page
 * if no user is logged in. Otherwise it opens WebViewPostActivity for that room and topic and
 * sends a tracking event with the current search keyword, the title and the card name. setCardName
 * should be called before cards are tapped, or the event carries a null card name.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.accmobile.search.entity.LiveListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果项-直播
 */
public class LiveListAdapter extends RecyclerView.Adapter {
    /**
     * Beans for the cards, in display order; the click handler reads from this list using the
     * index stored in the view tag.
     */
    private List<LiveListBean> items;
    private Context context;
    /**
     * Only used as a value in the click-tracking event.
     */
    private String cardName; // 卡片名称

    public LiveListAdapter(List<LiveListBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((LiveViewHolder) viewHolder,position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public LiveViewHolder createItemView(ViewGroup parent, int viewType) {
        // This context is later used to load images, measure the screen and start activities, so
        // rows must be created before they are bound.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_live_item, parent, false);
        return new LiveViewHolder(view);
    }

    public void bindItem(LiveViewHolder holder, int position) {
        // The bean is read once per bind; the click handler looks it up again by tag rather than
        // capturing this reference.
        final LiveListBean liveListBean = items.get(position);

        // 设置当前View的宽高
        setItemSize(holder.layout);

        // 设置图标
        com.bumptech.glide.Glide.with(context).load(liveListBean.getHeadImgUrl().trim()).placeholder(R.drawable.wechat_default_bg).into(holder.coverImage);

        // 设置标题
        holder.titleView.setText(Html.fromHtml(liveListBean.getTitle()));
        // 设置主讲老师
        holder.speakerView.setText(liveListBean.getMainSpeaker());

        // 根据日期是否一致，展示不同的日期
        String startDate = DateFormatUtils.formatDate("yyyy-MM-dd", liveListBean.getBeginTime());
        // Begin and end are compared by calendar day only, which decides how much of the end time
        // is shown.
        String endDate = DateFormatUtils.formatDate("yyyy-MM-dd", liveListBean.getEndTime());
        // 设置直播时间
        if(startDate.equals(endDate)) {
            // On the same day, the end shows only hours and minutes, giving "date start-time -
            // end-time".
            holder.timeView.setText(DateFormatUtils.formatDate("yyyy-MM-dd HH:mm", liveListBean.getBeginTime()) + "-" + DateFormatUtils.formatDate("HH:mm", liveListBean.getEndTime()));
        } else {
            // When the end falls on another day, both ends show the full date and time.
            holder.timeView.setText(DateFormatUtils.formatDate("yyyy-MM-dd HH:mm", liveListBean.getBeginTime()) + "-" + DateFormatUtils.formatDate("yyyy-MM-dd HH:mm", liveListBean.getEndTime()));
        }

        // 根据直播状态设置标签
        if ("0".equals(liveListBean.getIsOver())) {
            // isOver is compared as a string: "0", "1" and "2" each select a different badge
            // drawable.
            holder.stateImage.setImageResource(R.drawable.live_biaoqian_jjks);
        } else if ("1".equals(liveListBean.getIsOver())) {
            holder.stateImage.setImageResource(R.drawable.live_biaoqian_hf);
        } else if ("2".equals(liveListBean.getIsOver())) {
            holder.stateImage.setImageResource(R.drawable.live_biaoqian_jxz);
        } else {
            // Any other value, including null, clears the badge, so a recycled card never keeps
            // the previous item's badge.
            holder.stateImage.setImageDrawable(null);
        }

        // The bound position is stored on the view so the click handler reads the index of the
        // current binding.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The tag is unboxed from Integer; it was set to the position during bind.
                int index  = (int) v.getTag();
                LiveListBean bean =  items.get(index);

                // 未登录，提示用户登录
                if (!UserSession.isLogin()) {
                    // When logged out, the tap only opens the login page: no web page is opened
                    // and no tracking event is sent.
                    LoginHelper.openLoginPage(context);
                } else {
                    // 用于新建H5界面
                    Intent intent = new Intent(context, WebViewPostActivity.class);
                    // The web screen receives "detail" as its origin, plus the room and topic ids
                    // taken from the bean.
                    intent.putExtra("from", "detail");
                    intent.putExtra("roomId", bean.getRoomId());
                    intent.putExtra("topicId", bean.getTopicId());
                    context.startActivity(intent);

                    // 搜索结果点击统计
                    Map<String, String> params = new HashMap<>();
                    // The search word comes from the shared SearchHistoryManager instance, not
                    // from this adapter.
                    params.put("搜索词", SearchHistoryManager.getInstance().getKeyword());//搜索词
                    params.put("标题",bean.getTitle());//标题
                    params.put("卡片名称",cardName);//卡片名称
                    // The URL field is always sent as an empty string for live results.
                    params.put("URL","");//URL
                    ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", params);
                }
            }
        });
    }

    /**
     * Sets the card name that later click events report.
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 设置Item大小
     * 宽为屏幕宽度减 30
     * 高为宽的 3/7
     */
    private void setItemSize(RelativeLayout relativeLayout) {
        // The card width is the screen width less 30 as returned by ScreenUtils; for example, 1080
        // becomes 1050.
        int screenWidth = ScreenUtils.getScreenWidth(context) - 15 - 15;
        // Height is computed as width / 7 * 3 in integer math, so the division truncates first:
        // 1050 gives 150 * 3 = 450, and 1000 gives 142 * 3 = 426.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth / 7 * 3);
        // New layout params are applied on every bind.
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * Looks up each card view once when the holder is created so bindItem can set them directly.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {

        /**
         * 布局
         */
        private RelativeLayout layout;
        /**
         * 主图片
         */
        private ImageView coverImage;
        /**
         * 标题
         */
        private TextView titleView;
        /**
         * 老师名称
         */
        private TextView speakerView;
        /**
         * 直播时间
         */
        private TextView timeView;
        /**
         * 直播状态
         */
        private ImageView stateImage;

        public LiveViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_search_live);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_search_live);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_live_title);
            speakerView = (TextView) itemView.findViewById(R.id.tv_search_live_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_search_live_time);
            stateImage = (ImageView) itemView.findViewById(R.id.tv_search_live_state);
        }
    }
}

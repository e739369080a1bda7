/*
 * Shows forum-post search results in a RecyclerView and opens the tapped post. onCreateViewHolder
 * inflates a row and records the parent's context. onBindViewHolder fills that row from bbsList
 * and attaches a click listener. The click builds a ForumPage whose URL is a configured base plus
 * the item's URL, routes to it with the stored context, and logs an analytics event with the
 * current search keyword and the card name set by setCardName.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.search.entity.BbsListBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.framework.util.AssetConfig;
import com.obdera.web.model.ForumPage;
import com.obdera.web.log.PageRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchBbsAdapter
        extends RecyclerView.Adapter {
    /**
     * Backing list held by reference, not copied, so the caller's later changes show only once the
     * adapter is notified.
     */
    private List<BbsListBean> bbsList;
    /**
     * Taken from the parent in createBbsViewHolder; the click handler needs it, and RecyclerView
     * creates a holder before binding it.
     */
    private Context context;
    /**
     * Sent as the card-name value of the click event; it stays null until setCardName is called.
     */
    private String cardName;

    public SearchBbsAdapter(List<BbsListBean> bbsList) {
        this.bbsList = bbsList;
    }


    public BbsViewHolder createBbsViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_bbs_item, parent, false);
        BbsViewHolder holder = new BbsViewHolder(view);
        return holder;

    }

    public void bindBbs(BbsViewHolder holder, int position) {
        bbsList.get(position).getTitle();
        // Each text field is parsed as HTML, so any markup in it is rendered rather than shown as
        // literal tags.
        holder.titleView.setText(Html.fromHtml(bbsList.get(position).getTitle()));
        holder.contentsView.setText(Html.fromHtml(bbsList.get(position).getDescription()));
        holder.idView.setText(Html.fromHtml(bbsList.get(position).getAuthor()));
        holder.timeView.setText(Html.fromHtml(bbsList.get(position).getTime()));
        // The position is stored on the row and read back on click; the listener is replaced on
        // every bind, so a recycled holder opens the item it now shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                int position = (int) view.getTag();
                // The base comes from the configuration property BBS, and the item's URL is
                // appended with no separator.
                String mBbsUrl = AssetConfig.getInstance().getProperties().getProperty("BBS") + bbsList.get(position)
                        .getUrl();
                ForumPage forumPage = new ForumPage();
                forumPage.setUrl(mBbsUrl);
                forumPage.setTitle("帖子详情");
                forumPage.setForumId(bbsList.get(position).getForumId());
                forumPage.setNoteId(bbsList.get(position).getPostId());
                PageRouter.open(context, forumPage);


                Map<String, String> params = new HashMap<>();
                params.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                params.put("标题", bbsList.get(position).getTitle());
                params.put("卡片名称", cardName);
                params.put("URL", mBbsUrl);
                ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", params);
            }
        });
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public int getItemCount () {
        return bbsList == null ? 0 : bbsList.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        bindBbs((BbsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return createBbsViewHolder(parent, viewType);
    }

    class BbsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentsView;
        private TextView idView;
        private TextView timeView;


        public BbsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_search_bbs_title);
            contentsView = itemView.findViewById(R.id.tv_search_bbs_contents);
            idView = itemView.findViewById(R.id.tv_search_bbs_id);
            timeView = itemView.findViewById(R.id.tv_search_bbs_time);
        }
    }

}

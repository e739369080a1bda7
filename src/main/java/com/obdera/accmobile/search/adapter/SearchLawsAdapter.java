/*
 * Shows law search results and opens the law detail screen on tap. onCreateViewHolder inflates the
 * row and keeps the parent's context for the click handler. onBindViewHolder fills the title,
 * content, document number and date, then attaches a click listener. The click copies the tapped
 * FaguiListBean into a LawEntity, starts TaxDetailActivity with it, and then logs an analytics
 * event with the search keyword, the plain-text title and the card name.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.search.entity.FaguiListBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLawsAdapter
        extends RecyclerView.Adapter {

    /**
     * Backing list held by reference; a null list counts as zero items.
     */
    private List<FaguiListBean> lawsList;
    private Context context;
    private String cardName;

    public SearchLawsAdapter(List<FaguiListBean> lawsList) {
        this.lawsList = lawsList;
    }

    public LawsViewHolder createLawsViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_laws_item, parent, false);
        LawsViewHolder holder = new LawsViewHolder(view);
        return holder;

    }

    public void bindLaws(LawsViewHolder holder, int position) {
        holder.titleView.setText(Html.fromHtml(lawsList.get(position).getTitle()));
        // Content and document number are parsed as HTML like the title; the upload time is
        // formatted by DateFormatUtils with the pattern yyyy-MM-dd.
        holder.contentsView.setText(Html.fromHtml(lawsList.get(position).getContenct()));
        holder.idView.setText(Html.fromHtml(lawsList.get(position).getWenhao()));
        holder.timeView.setText(DateFormatUtils.formatDate("yyyy-MM-dd", lawsList.get(position).getUptime()));
        // The position is kept in the row's tag and read on click, so a recycled row opens the
        // item it currently shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int position = (int) v.getTag();
                // The tapped result is copied field by field into a LawEntity, which is passed
                // under the lawEntity extra; a field not copied here does not reach the detail
                // screen.
                LawEntity lawEntiy = new LawEntity();
                FaguiListBean faguiListBean = lawsList.get(position);
                lawEntiy.setId(faguiListBean.getId());
                lawEntiy.setArea(faguiListBean.getArea());
                lawEntiy.setBbdate(faguiListBean.getBbdate());
                lawEntiy.setContent(faguiListBean.getContenct());
                lawEntiy.setFilepath(faguiListBean.getFilepath());
                lawEntiy.setNewuser(faguiListBean.getNewuser());
                lawEntiy.setPiwen(faguiListBean.getPiwen());
                lawEntiy.setSx(faguiListBean.getSx());
                lawEntiy.setWenhao(faguiListBean.getWenhao());
                // Converting the parsed HTML to a String drops the markup, so the detail screen
                // and the event both get plain text.
                String title = Html.fromHtml(faguiListBean.getTitle()).toString();
                lawEntiy.setTitle(title);
                lawEntiy.setUptime(faguiListBean.getUptime());
                Intent intent = new Intent(context, TaxDetailActivity.class);
                intent.putExtra("lawEntity", lawEntiy);
                context.startActivity(intent);

                // Logged after the activity starts, with an empty URL because laws open natively.
                Map<String, String> params = new HashMap<>();
                params.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                params.put("标题", title);
                params.put("卡片名称", cardName);
                params.put("URL", "");
                ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", params);
            }
        });
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public int getItemCount () {
        return lawsList == null ? 0 : lawsList.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        bindLaws((LawsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return createLawsViewHolder(parent, viewType);
    }

    class LawsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentsView;
        private TextView idView;
        private TextView timeView;


        public LawsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_search_laws_title);
            contentsView = itemView.findViewById(R.id.tv_search_laws_contents);
            idView = itemView.findViewById(R.id.tv_search_laws_id);
            timeView = itemView.findViewById(R.id.tv_search_laws_time);
        }
    }
}

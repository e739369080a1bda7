/*
 * Binds a RecyclerView list of LawEntity search results into rows that show a title, content, a
 * wenhao or newuser line, a date and a mark icon. The four text colours are read once in the
 * constructor and reused for every row. The base adapter builds rows through inflateItemView and
 * createViewHolder, then fills them through bindViewHolder, which hands off to bindLawEntity to
 * read the entity at that position from dataList.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class LawResultAdapter extends BaseRecyclerAdapter {
    int contentColor;
    int loginTipColor;
    int grayColor;
    int warnColor;

    /**
     * Items of mList are cast to LawEntity when bound, so the list must hold only that type.
     */
    public LawResultAdapter(Context context, List mList) {
        super(context,mList);
        contentColor = context.getResources().getColor(R.color.search_result_item_content_color);
        loginTipColor = context.getResources().getColor(R.color.tips_please_login_color);
        grayColor = context.getResources().getColor(R.color.gray);
        warnColor = context.getResources().getColor(R.color.newest_column_list_wenhao);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.tax_search_result_item,parent,false);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view,viewType);
    }

    protected void bindLawEntity(ViewHolder mHolder, int position) {
        LawEntity entity = (LawEntity) dataList.get(position);

        if (entity != null) {
            // Every sx branch sets the mark and all four colours, so a recycled row never keeps
            // the styling of the entity it showed before; sx "2" gets the warning colour and a
            // visible mark, while "1" and any other value look the same.
            if (entity.getSx().equals("1") ) {
                mHolder.markView.setVisibility(View.GONE);
                mHolder.titleView.setTextColor(contentColor);
                mHolder.contentView.setTextColor(loginTipColor);
                mHolder.wenhaoView.setTextColor(grayColor);
                mHolder.dateView.setTextColor(grayColor);
            } else if (entity.getSx().equals("2")) {
                mHolder.markView.setVisibility(View.VISIBLE);
                mHolder.titleView.setTextColor(warnColor);
                mHolder.contentView.setTextColor(warnColor);
                mHolder.wenhaoView.setTextColor(warnColor);
                mHolder.dateView.setTextColor(warnColor);
            }else
            {
                mHolder.markView.setVisibility(View.GONE);
                mHolder.titleView.setTextColor(contentColor);
                mHolder.contentView.setTextColor(loginTipColor);
                mHolder.wenhaoView.setTextColor(grayColor);
                mHolder.dateView.setTextColor(grayColor);
            }
            mHolder.titleView.setText(Html.fromHtml(entity.getTitle()));
            if(StringUtil2.isNotEmpty(entity.getContent())){
                mHolder.contentView.setText(Html.fromHtml(entity.getContent()));
            }else{
                mHolder.contentView.setText("");
            }
            // A sort of "1" shows wenhao with bbdate; any other sort value shows newuser with
            // uptime.
            if (entity.getSort().equals("1")) {
                String wenhao = entity.getWenhao();

                // The literal text "null" is treated like an empty value, so the line shows
                // nothing.
                mHolder.wenhaoView.setText((!"null".equals(wenhao) && !StringUtil2.isEmpty(wenhao)) ? Html.fromHtml(entity.getWenhao())
                        : "");

                // Keeps only the text before the first space, e.g. "A B" shows "A"; a value with
                // no space is shown whole.
                mHolder.dateView.setText(entity.getBbdate().split(" ")[0]);
            } else {
                String newuser = entity.getNewuser();
                mHolder.wenhaoView.setText((!"null".equals(newuser) && !StringUtil2.isEmpty(newuser)) ? Html.fromHtml(entity.getNewuser())
                        : "");
                mHolder.dateView.setText(entity.getUptime().split(" ")[0]);
            }

        }

    }

    /**
     * The second argument receives the view type from createViewHolder and is not used; every row
     * gets the same holder type.
     */
    public ViewHolder newViewHolder(View view,int position)
    {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder
    {
        TextView titleView;
        TextView contentView;
        TextView wenhaoView;
        TextView dateView;
        ImageView markView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_law_title);
            contentView = (TextView) view.findViewById(R.id.tv_law_content);
            wenhaoView = (TextView) view.findViewById(R.id.tv_law_wenhao);
            dateView = (TextView) view.findViewById(R.id.tv_law_start_date);
            markView = (ImageView) view.findViewById(R.id.iv_sx_mark);
        }
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because createViewHolder always returns this adapter's ViewHolder.
        bindLawEntity((ViewHolder)holder,position);
    }


}

/*
 * Shows recommendation sections of several kinds by turning each MallRecommendBean.ResultBean's
 * tag description into a view-type number. Creating and filling the holders is left to a
 * MallViewHolderFactory and BaseRecommendViewHolder. getItemViewType supplies the number the
 * RecyclerView passes to onCreateViewHolder, and bindViewHolder recomputes it so the holder knows
 * which section it is showing. The list given to the constructor is kept by reference.
 */
package com.obdera.accmobile.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.factory.MallViewHolderFactory;
import com.obdera.accmobile.mall.recommend.BaseRecommendViewHolder;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {

    private List<MallRecommendBean.ResultBean> items;
    private MallViewHolderFactory viewHolderFactory;

    /**
     * Neither argument is checked here; a null list simply yields zero items.
     */
    public RecommendAdapter(List<MallRecommendBean.ResultBean> items, MallViewHolderFactory mallViewHolderFactory) {
        this.items = items;
        this.viewHolderFactory = mallViewHolderFactory;
    }

    /**
     * With no factory, no holder is built and null is returned.
     */
    public BaseRecommendViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewHolderFactory == null) {
            return null;
        }
        return viewHolderFactory.createViewHolder(parent, viewType);
    }

    /**
     * A null holder is skipped without binding.
     */
    public void bindViewHolder(BaseRecommendViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (items != null && items.size() > 0) {
            if (items.size() >= position) {
                //获取推荐位数据
                int viewType = getItemViewType(position);
                MallRecommendBean.ResultBean recommend = items.get(position);
                // The holder receives the view type, the bean and the position plus 4; for
                // example, the item at position 0 is bound with 4.
                holder.bind(viewType, recommend, position + 4);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0) {
            if (items.size() >= position) {
                //获取推荐位数据
                MallRecommendBean.ResultBean recommend = items.get(position);
                // The tag maps to a fixed number, such as "ksbb" to 1 and "rmswk" to 7; a null
                // tag, an unrecognised tag or an empty list all give 0.
                String type = recommend.getTagDes();
                if (type == null) {
                    return 0;
                }
                switch (type) {
                    case "rmswk":
                        return 7;
                    case "ksbb":
                        return 1;
                    case "swzs":
                        return 2;
                    case "youLike":
                        return 3;
                    case "cmsTeacher":
                        return 4;
                    case "mnkc":
                        return 5;
                    case "classBook":
                        return 6;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the factory's holders all extend BaseRecommendViewHolder.
        bindViewHolder((BaseRecommendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}

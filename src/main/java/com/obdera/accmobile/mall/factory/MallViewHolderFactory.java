/*
 * Builds the holders for the mall recommend list. createViewHolder maps an integer view type to a
 * layout resource and a BaseRecommendViewHolder subclass, then inflates that layout against the
 * parent without attaching it. Types 1 to 7 each get their own holder class and receive the
 * sourcePage given at construction. Any other value, such as 0, 8 or a negative number, gets an
 * empty holder. Several types share one layout and differ only in their holder class.
 */
package com.obdera.accmobile.mall.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.recommend.AdViewHolder;
import com.obdera.accmobile.mall.recommend.BaseRecommendViewHolder;
import com.obdera.accmobile.mall.recommend.DefaultViewHolder;
import com.obdera.accmobile.mall.recommend.EmptyViewHolder;
import com.obdera.accmobile.mall.recommend.GridKsbbViewHolder;
import com.obdera.accmobile.mall.recommend.HotCourseViewHolder;
import com.obdera.accmobile.mall.recommend.LinearMnkcViewHolder;
import com.obdera.accmobile.mall.recommend.RecommendHolder;
import com.obdera.accmobile.mall.recommend.RmswViewHolder;

/**
 * ViewHolder工厂类
 * <p>
 * 根据布局类型创建相应的ViewHolder实例。
 * </p>
 */
public class MallViewHolderFactory{
    
    /**
     * Fixed at construction and passed unchanged to every holder built for types 1 to 7; the empty
     * holder does not receive it.
     */
    private String sourcePage;
    
    public MallViewHolderFactory(String sourcePage) {
        this.sourcePage = sourcePage;
    }
    
    /**
     * 根据布局类型创建ViewHolder
     * 
     * @param parent 父容器
     * @param viewType 视图类型
     * @return 对应的ViewHolder实例
     */
    public BaseRecommendViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRecommendViewHolder viewHolder;
        
        // Types 3, 4, 5 and 6 all inflate mall_recyclerview_layout, so editing that layout changes
        // four holder types at once. Types 1, 2 and 7 each have a layout of their own.
        switch (viewType) {
            case 1:
                // attachToRoot is false so the parent's layout params apply without adding the
                // view; RecyclerView attaches each holder's view itself.
                View layout1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_ksbb_recyclerview_layout, parent, false);
                viewHolder = new GridKsbbViewHolder<>(layout1, sourcePage);
                break;

            case 2:
                View layout2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_swzs_recyclerview_layout, parent, false);
                viewHolder = new RecommendHolder<>(layout2, sourcePage);
                break;

            case 3:
                View layout3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_recyclerview_layout, parent, false);
                viewHolder = new HotCourseViewHolder<>(layout3, sourcePage);
                break;

            case 4:
                View layout4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_recyclerview_layout, parent, false);
                viewHolder = new AdViewHolder<>(layout4, sourcePage);
                break;

            case 5:
                View layout5 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_recyclerview_layout, parent, false);
                viewHolder = new LinearMnkcViewHolder<>(layout5, sourcePage);
                break;

            case 6:
                View layout6 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_recyclerview_layout, parent, false);
                viewHolder = new DefaultViewHolder<>(layout6, sourcePage);
                break;

            case 7:
                View layout7 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_rmsw_recyclerview_layout, parent, false);
                viewHolder = new RmswViewHolder<>(layout7, sourcePage);
                break;

            // Catches every unmapped view type and shows mall_empty_layout.
            default: // 空布局
                View layout0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_empty_layout, parent, false);
                viewHolder = new EmptyViewHolder(layout0);
                break;
        }
        
        return viewHolder;
    }
}

/*
 * Turns a feed tab's integer view type into an inflated item layout wrapped in the matching
 * RecommendHolder2 subclass. Each branch inflates a different layout against the parent and hands
 * it to one holder class, and the single holder is returned. Types 4 and 5 share
 * RecommendNewsHolder but use different layouts. Type 7 gets a divider layout, and any unlisted
 * value, including 6, falls back to an empty layout.
 */
package com.obdera.accmobile.home.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.holder.EmptyRecommendHolder;
import com.obdera.accmobile.home.holder.RecommendCourseHolder;
import com.obdera.accmobile.home.holder.RecommendHolder2;
import com.obdera.accmobile.home.holder.RecommendLiveHolder;
import com.obdera.accmobile.home.holder.RecommendNewsHolder;
import com.obdera.accmobile.home.holder.RecommendTeacherHolder;

public class FeedsTabViewHolderFactory {
    /**
     * The same viewType value always yields the same layout and holder class, so the adapter's
     * type numbers must agree with the cases below.
     */
    public RecommendHolder2 createViewHolder(ViewGroup parent, int viewType) {
        View layout;
        RecommendHolder2 viewHolder;
        switch (viewType)
        {
            case 1:
                // Inflating with the parent but attachToRoot false gives the item the parent's
                // layout params without adding it to the parent.
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feeds_tab_recommend_course, parent, false);
                viewHolder = new RecommendCourseHolder(layout);
                break;
            case 2:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feeds_tab_recommend_live, parent, false);
                viewHolder = new RecommendLiveHolder(layout);
                break;
            case 3:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feeds_tab_recommend_famous_teacher, parent, false);
                viewHolder = new RecommendTeacherHolder(layout);
                break;
            case 4:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feeds_tab_news, parent, false);
                viewHolder = new RecommendNewsHolder(layout);
                break;
            // Same holder class as case 4; only the inflated layout differs, so the holder must
            // cope with both.
            case 5:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feeds_tab_news_top, parent, false);
                viewHolder = new RecommendNewsHolder(layout);
                break;
            case 7:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feeds_tab_dividing_line, parent, false);
                viewHolder = new EmptyRecommendHolder(layout);
                break;
            // Unknown types still get a holder instead of failing, backed by an empty layout.
            default:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feeds_tab_empty, parent, false);
                viewHolder = new EmptyRecommendHolder(layout);
                break;
        }
        return viewHolder;
    }
}

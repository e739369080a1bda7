/*
 * Feeds HomeRecommentResult entries into holders built by a FeedsTabViewHolderFactory, picking the
 * view type from the entry's tag and from whether its data is present. getItemViewType decides the
 * code, the factory builds a RecommendHolder2 for it, and bindHolder hands the position and entry
 * to bindItem. Lists can be swapped or appended without notifying the RecyclerView, so callers
 * trigger refreshes themselves.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.HomeRecommentBean;
import com.obdera.accmobile.home.factory.FeedsTabViewHolderFactory;
import com.obdera.accmobile.home.holder.RecommendHolder2;
import com.obdera.accmobile.report.sdk.util.TextUtil;

import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter {
    private List<HomeRecommentBean.HomeRecommentResult> items;
    private FeedsTabViewHolderFactory factory;
    public HomeRecommendAdapter(FeedsTabViewHolderFactory factory, List<HomeRecommentBean.HomeRecommentResult> homeRecommendItem) {
        this.items=homeRecommendItem;
        this.factory = factory;
    }

    public RecommendHolder2 createHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    public void bindHolder(RecommendHolder2 holder, int position) {
        // Null entries and positions past the end are skipped, so bindItem never receives null.
        if (items != null && items.size() > position && items.get(position) != null) {
            holder.bindItem(position, items.get(position));
        }

    }

    public void addItems(List<HomeRecommentBean.HomeRecommentResult> items) {
        this.items.addAll(items);
    }

    /**
     * Empties and drops the previous list when a different one is passed; passing the same list
     * keeps it as is.
     */
    public void setItems(List<HomeRecommentBean.HomeRecommentResult> items) {
        if(this.items!=null && this.items!=items){
            this.items.clear();
            this.items=null;
        }
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // 6 is returned for unknown tags and for known tags whose data check fails. A null list or
        // entry, or a tag that TextUtil.isEmpty reports as empty, skips all of this and returns 1
        // at the end.
        int type=6;
        if (items != null && items.get(position) != null) {
            HomeRecommentBean.HomeRecommentResult result = items.get(position);
            String tag = result.getTagDec();
            if (!TextUtil.isEmpty(tag)) {
                int tagInt=-1;
                // The tag string is first turned into a small index, -1 for unknown tags, which
                // the second switch then turns into the view type.
                switch (tag) {
//                    新闻
                    case "NEWS_N": {
                        tagInt=0;
                        break;
                    }
//                    课程
                    case "COURSE_C": {
                        tagInt=1;
                        break;
                    }
//                    名师
                    case "TEACHER_T": {
                        tagInt=2;
                        break;
                    }
//                    直播
                    case "LIVE_L": {
                        tagInt=3;
                        break;
                    }
//                    分割线
                    case "DIVED_LINE": {
                        tagInt=4;
                        break;
                    }
                }

                switch (tagInt){
                    case 0: {
                        if (result.getData() != null) {
                            // Only top flags 1 and 0 choose a type, 5 and 4 respectively; any
                            // other flag or missing data leaves 6.
                            if (result.getData().getTopFlag() == 1) {//置顶新闻
                                type = 5;
                            } else if (result.getData().getTopFlag() == 0) {//非置顶新闻
                               type = 4;
                            }
                        }
                        break;
                    }
                    case 1: {
                        // Course, teacher and live tags need a non-empty list, giving 1, 3 and 2;
                        // an empty or null list gives 6. For example, a "LIVE_L" entry with two
                        // lives returns 2.
                        if (result.getCourseList()!=null&&result.getCourseList().size()>0) {
                            type = 1;
                        }
                        break;
                    }
                    case 2: {
                        if (result.getFamousTeacherList()!=null&&result.getFamousTeacherList().size()>0) {
                            type = 3;
                        }
                        break;
                    }
                    case 3: {
                        if (result.getLiveList()!=null&&result.getLiveList().size()>0) {
                            type = 2;
                        }
                        break;
                    }
                    case 4: {
                        // A divider needs no data and always returns 7.
                        type = 7;
                        break;
                    }
                }
                return type;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((RecommendHolder2)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}

/*
 * Builds the RecyclerView holder for one search-result row by view type. It inflates a row layout
 * into the parent and gives the holder the SearchInfoBean passed to the constructor. Types 1 to 4
 * and 6 to 9 share the course item layout, and type 5 alone uses the answer item layout. Any other
 * view type yields null.
 */
package com.obdera.accmobile.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.entity.SearchInfoBean;

/**
 * 搜索页面holder的工厂对象
 */

public class SearchDetailHolderFactory {

    /**
     * The same instance is passed to every holder this factory creates, so all rows built by one
     * factory share this search info.
     */
    private SearchInfoBean searchInfo;

    public SearchDetailHolderFactory(SearchInfoBean info) {
        this.searchInfo = info;
    }

    /**
     * Inflation passes false for attachToRoot because the RecyclerView attaches the item view
     * itself. The parent is still passed so that layout params from the XML root are resolved
     * against it.
     */
    public SearchHolder createViewHolder(ViewGroup parent, int viewType) {
        SearchHolder holder = null;
        switch (viewType) {
            case 1:
                CourseSectionHolder<Object> courseHolder = null;
                View courseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                courseHolder = new CourseSectionHolder<>(courseView, searchInfo);
                holder = courseHolder;
                break;
            case 2:
                BookSectionHolder<Object> bookHolder = null;
                // The book row reuses the course item layout; only the holder class differs from
                // case 1.
                View bookView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                bookHolder = new BookSectionHolder<>(bookView, searchInfo);
                holder = bookHolder;
                break;
            case 3:
                PointSectionHolder<Object> pointHolder = null;
                View pointView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                pointHolder = new PointSectionHolder<>(pointView, searchInfo);
                holder = pointHolder;
                break;
            case 4:
                TeacherSectionHolder<Object> teacherHolder = null;
                View teacherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                teacherHolder = new TeacherSectionHolder<>(teacherView, searchInfo);
                holder = teacherHolder;
                break;
            case 5:
                AnswerSectionHolder<Object> answerHolder = null;
                // Answer rows are the only ones with their own layout. For example, viewType 5
                // inflates search_details_answer_item, while viewType 6 inflates the course item
                // and wraps it in a NewsSectionHolder.
                View answerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_answer_item, parent, false);
                answerHolder = new AnswerSectionHolder<>(answerView, searchInfo);
                holder = answerHolder;
                break;
            case 6:
                NewsSectionHolder<Object> newsHolder = null;
                View courseView6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                newsHolder = new NewsSectionHolder<>(courseView6, searchInfo);
                holder = newsHolder;
                break;
            case 7:
                FaguiSectionHolder<Object> faguiHolder = null;
                View courseView7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                faguiHolder = new FaguiSectionHolder<>(courseView7, searchInfo);
                holder = faguiHolder;
                break;
            case 8:
                LiveSectionHolder<Object> liveHolder = null;
                View courseView8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                liveHolder = new LiveSectionHolder<>(courseView8, searchInfo);
                holder = liveHolder;
                break;
            case 9:
                BbsSectionHolder<Object> bbsHolder = null;
                View courseView9 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                bbsHolder = new BbsSectionHolder<>(courseView9, searchInfo);
                holder = bbsHolder;
                break;
            // Unknown types, such as 0 or 10, leave holder as null, so null is returned.
            default:
                break;
        }

        return holder;
    }
}

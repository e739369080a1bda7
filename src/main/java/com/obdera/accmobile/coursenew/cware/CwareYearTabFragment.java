/*
 * Shows year-grouped courseware in a CourseAudioAdapter2 and answers true for local caching.
 * Unlike the live and plain variants, initAdapter attaches no click listener to the adapter.
 */
package com.obdera.accmobile.coursenew.cware;

import com.obdera.accmobile.coursenew.adapter.CourseAudioAdapter2;
import com.obdera.accmobile.coursenew.entity.CwareYearList;

import java.util.List;

public class CwareYearTabFragment<S> extends BaseCwareYearFragment<S, CourseAudioAdapter2.AudioChildViewHolder, CourseAudioAdapter2.GroupViewHolder> {

    private CourseAudioAdapter2 yearAdapter;



    @Override
    protected void showCwareYears(List<CwareYearList> yearList) {
        // Replaces the groups and redraws; yearAdapter is null until initAdapter runs.
        this.yearAdapter.setYears(yearList);
        this.yearAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean useLocalCache() {
        return true;
    }

    @Override
    protected void initAdapter() {
        this.yearAdapter = new CourseAudioAdapter2();
        setExpandableAdapter(this.yearAdapter);
    }
}

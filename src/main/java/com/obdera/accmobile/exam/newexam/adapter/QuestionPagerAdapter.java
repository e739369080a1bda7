/*
 * Pages QuestionFragments, one for each question id in filteredIds, while allIds keeps the
 * complete id list. The filter built by getFilter narrows the pages to wrongly answered questions,
 * using the result map from PagerDataSource, or restores every id. The live fragments are cached
 * by position: getItem adds to the cache, while destroyItem and publishResults remove from it.
 * getItemPosition uses currentPosition to force the pages around it to be rebuilt, so
 * setCurrentPosition should be called before notifyDataSetChanged.
 */
package com.obdera.accmobile.exam.newexam.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.exam.newexam.ui.fragment.QuestionFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter implements Filterable {
    public static final String TAG = "a";
    /**
     * 数据源
     */
    private PagerDataSource dataSource;
    /**
     * 试卷类型
     */
    private int paperType;
    /**
     * 原始Id列表，不会因为过滤而改变
     */
    private ArrayList<String> allIds;
    /**
     * 过滤出的id列表，可能是allIds一部分
     */
    private ArrayList<String> filteredIds;
    /**
     * Set by setCurrentPosition; getItemPosition uses it to pick which pages to rebuild.
     */
    private int currentPosition;
    private int questionMode;
    /**
     * Chooses the fragment factory used in getItem. Once preloadAdjacent has cleared it, it stays
     * false.
     */
    private boolean autoLoad;
    /**
     * 当前实例化的Fragment，按position缓存
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * When idArr is null, only questionMode and autoLoad are stored and both lists stay null, so
     * getCount reports 0. Otherwise each list receives its own copy of idArr.
     */
    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> idArr, int paperType, PagerDataSource dataSource,
                                int questionMode, boolean autoLoad) {
        super(fm);
        this.questionMode = questionMode;
        this.autoLoad = autoLoad;
        if (idArr != null) {
            this.dataSource = dataSource;
            this.paperType = paperType;
            this.allIds = new ArrayList<>();
            this.allIds.addAll(idArr);
            this.filteredIds = new ArrayList<>();
            this.filteredIds.addAll(idArr);
        }
    }

    /**
     * Examples: 4 and 5 give a difference of 1, so true; 4 and 4 give true; 2 and 5 give false.
     */
    private boolean isAdjacent(int a, int b) {
        return Math.abs(a - b) <= 1;
    }

    @Override
    public Fragment getItem(int position) {
        QuestionFragment questionFragment;
        if (autoLoad) {
            // The position indexes filteredIds, so it refers to a place in the current filtered
            // view, not in allIds.
            questionFragment = QuestionFragment.createForErrorStore(filteredIds.get(position), position, paperType,
                    questionMode, dataSource.getAnswerProvider(), true);
        } else {
            questionFragment = QuestionFragment.createForPosition(filteredIds.get(position), position, paperType,
                    questionMode, dataSource.getAnswerProvider());
        }
        // The new fragment replaces any older one at this position, so getCachedFragment returns
        // the newest instance.
        if (fragments.get(position) != null) {
            fragments.remove(position);
        }
        fragments.put(position, questionFragment);
        return questionFragment;
    }

    public ArrayList<String> getFilteredIds() {
        return filteredIds;
    }

    /**
     * Refills both lists in place and discards any active filter; a null argument is ignored.
     * Pages update only after the caller invokes notifyDataSetChanged.
     */
    public void setIds(ArrayList<String> idArr) {
        if (idArr != null) {
            this.allIds.clear();
            this.allIds.addAll(idArr);
            this.filteredIds.clear();
            this.filteredIds.addAll(idArr);
        }
    }



    // 记录当前View position
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    // 获取缓存的Fragment
    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }

    public String getIdAt(int position) {
        return filteredIds.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry makes getCachedFragment return null for pages that have been
        // destroyed.
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    /**
     * Works only while a fragment is cached for this position; for any other position the cache
     * returns null and the call on it throws.
     */
    public Question getQuestion(int position) {
        return ((QuestionFragment) getCachedFragment(position)).getQuestion();
    }

    /**
     * Turns autoLoad off, then hides the analysis on the cached neighbours at position−1 and
     * position+1. At position 0, the neighbour at −1 is skipped; at the last position, the
     * neighbour at count is skipped.
     */
    public void preloadAdjacent(int position) {
        this.autoLoad = false;
        int next = position + 1;
        int prev = position - 1;
        if (prev >= 0) {
            QuestionFragment fragment = (QuestionFragment) getCachedFragment(prev);
            if (fragment != null) {
                fragment.hideAnalysis();
            }
        }
        if (next < getCount()) {
            QuestionFragment fragment = (QuestionFragment) getCachedFragment(next);
            if (fragment != null) {
                fragment.hideAnalysis();
            }
        }
    }

    @Override
    public int getCount() {
        // Guards the case where the constructor received a null id list.
        return filteredIds == null ? 0 : filteredIds.size();
    }

    @Override
    public Filter getFilter() {
        return new QuestionFilter();
    }

    @Override
    public int getItemPosition(Object object) {
        // With currentPosition 5, the fragments at 4, 5 and 6 get POSITION_NONE and are recreated.
        // A fragment at 9 after a filter leaves 3 ids is also dropped. All other fragments get
        // PagerAdapter's default, POSITION_UNCHANGED.
        int position = ((QuestionFragment) object).getPosition();
        if (isAdjacent(position, currentPosition) || position >= getCount()) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);

    }

    public interface PagerDataSource {
        HashMap<String, UserAnswer2> getResultMap();

        QuestionFragment.QuestionDataSource getAnswerProvider();

        int getPaperType();
    }

    private class QuestionFilter extends Filter {

        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<String> filtered = new ArrayList<>();
            // The constraint must be non-null. Because it is upper-cased, "mis_ques" matches too.
            String type = constraint.toString().toUpperCase();
            // 错题模式
            if ("MIS_QUES".equals(type)) {
                // The loop reads filteredIds, not allIds, so applying MIS_QUES again narrows the
                // current view further. Any other constraint returns to the full allIds.
                for (String id : filteredIds) {
                    UserAnswer2 resultAnswer = dataSource.getResultMap().get(id);
                    // Ids that have no entry in the result map are left out along with the
                    // correctly answered ones.
                    if (resultAnswer != null && resultAnswer.getUswerAnswerResult() == UserAnswer2.RESULT_WRONG) {
                        filtered.add(id);
                    }
                }
            } else {
                filtered.addAll(allIds);
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers this on the UI thread. The cache is cleared because positions now
            // point to different ids, and paperType is re-read before the pages are rebuilt.
            paperType = dataSource.getPaperType();
            fragments.clear();
            filteredIds = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }
}

/*
 * Feeds question pages to a ViewPager, creating a question fragment for each id in the current
 * list, and lets that list be narrowed through a Filter. getItem records each created fragment in
 * a position-keyed map and destroyItem drops it, so getQuestionBean and preloadAdjacent only see
 * pages the pager still holds. A published filter result replaces the list and clears the map.
 * notifyDataSetChanged then lets getItemPosition decide which pages are rebuilt, judged against
 * the position given to setCurrentPosition.
 */
package com.obdera.accmobile.newexam.doquestion.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.accmobile.newexam.doquestion.fragment.QuestionFragment;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter implements Filterable {

    public static final String TAG = "a";
    private String paperId;
    private int mode;
    private String examCode;
    /**
     * Holds live fragments by page index; an entry exists only between getItem and destroyItem for
     * that index, or until a filter result clears the map.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private ArrayList<String> questionIds;
    private QuestionDataProvider dataProvider;
    private int questionCount;
    private int currentPosition;
    /**
     * Keeps the full id list so that a non-filter constraint can restore every question after
     * questionIds has been narrowed.
     */
    private ArrayList<String> allQuestionIds;
    /**
     * While true, getItem builds error-store instances instead of normal ones; it starts from
     * isError and is cleared for good by preloadAdjacent.
     */
    private boolean firstLoad;

    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> questionIds, int questionCount,
                                QuestionDataProvider dataProvider, int mode, boolean isError, String paperId, String examCode) {
        super(fm);
        this.paperId = paperId;
        this.mode = mode;
        this.examCode = examCode;
        this.firstLoad = isError;
        this.questionIds = new ArrayList<>();
        // Both lists are filled by copying, so later changes to the caller's list do not reach the
        // adapter. With a null list the adapter starts empty, and dataProvider, questionCount and
        // allQuestionIds stay unset.
        if (questionIds != null) {
            this.dataProvider = dataProvider;
            this.questionCount = questionCount;
            allQuestionIds = new ArrayList<>();
            allQuestionIds.addAll(questionIds);
            this.questionIds.addAll(questionIds);
        }

    }

    private boolean isAdjacent(int pos1, int pos2) {
        // A distance of at most one counts, so equal positions are adjacent too: 3 and 4 give
        // true, 3 and 5 give false.
        return Math.abs(pos1 - pos2) <= 1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        if (firstLoad) {
            fragment = QuestionFragment.newErrorStoreInstance(paperId, questionIds.get(position), position,
                    questionCount, mode, dataProvider.getHost(), true, examCode);
        } else {
            fragment = QuestionFragment.newInstance(paperId, questionIds.get(position), position,
                    questionCount, mode, dataProvider.getHost(), examCode);
        }
        // A page recreated at the same index replaces the stale entry, so getFragmentAt returns
        // the newest instance.
        if (fragments.get(position) != null) {
            fragments.remove(position);
        }
        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * 获取试题Id列表
     *
     * @return 试题id列表
     */
    public ArrayList<String> getQuestionIds() {
        return questionIds;
    }

    /**
     * 设置试题Id列表
     *
     * @param questionIds 试题id列表
     */
    public void setQuestionIds(ArrayList<String> questionIds) {
        if (questionIds != null) {
            allQuestionIds.clear();
            allQuestionIds.addAll(questionIds);
            this.questionIds.clear();
            this.questionIds.addAll(questionIds);
        }
    }

    /**
     * 获取指定位置的fragment
     */
    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    public String getQuestionId(int position) {
        // Returns an empty string instead of throwing when the position is at or past the end of
        // the current list.
        if (questionIds != null && questionIds.size() > position) {
            return questionIds.get(position);
        }
        return "";
    }

    /**
     * 根据位置获取Question
     */
    public NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestionBean(int position) {
        QuestionFragment fragment = (QuestionFragment) getFragmentAt(position);
        // Null when no fragment is held for that position, for example after the pager has
        // destroyed a page that was scrolled away.
        if (fragment != null) {
            return fragment.getLayoutId();
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    /**
     * 结束首次加载状态并隐藏相邻试题的解析
     */
    public void preloadAdjacent(int position) {
        firstLoad = false;
        int left = position - 1;
        int right = position + 1;
        if (left >= 0) {
            QuestionFragment question = (QuestionFragment) getFragmentAt(left);
            if (question != null) {
                question.hideAnalysisView();
            }
        }
        if (right < getCount()) {
            QuestionFragment question = (QuestionFragment) getFragmentAt(right);
            if (question != null) {
                question.hideAnalysisView();
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        if (questionIds == null) {
            return 0;
        }
        return questionIds.size();
    }

    @Override
    public Filter getFilter() {
        return new QuestionFilter();
    }

    @Override
    public int getItemPosition(Object object) {
        QuestionFragment fragment = (QuestionFragment) object;

        // The int returned by initView is taken as the fragment's page position.
        int position = fragment.initView();

        // The default result is kept for pages more than one away from currentPosition that are
        // still inside the list. The current page, its neighbours and any page now past the end
        // get POSITION_NONE and are rebuilt. With currentPosition 5 and 10 ids, pages 4 to 6 are
        // rebuilt, page 8 is kept and page 12 is rebuilt.
        if (!isAdjacent(position, currentPosition) && position < getCount()) {
            return super.getItemPosition(object);
        }

        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    /**
     * 筛选过滤
     */
    private class QuestionFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<String> filterResultList = new ArrayList<>();
            // The match ignores case, so "mis_ques" also works. It scans the current list, so
            // repeating it on an already filtered list only narrows that subset.
            if ("MIS_QUES".equals(constraint.toString().toUpperCase())) {
                for (String questionId : questionIds) {
                    UserAnswer2 userAnswer = dataProvider.getUserAnswers().get(questionId);
                    // Ids with no stored answer are left out; a question is kept only when its
                    // answer result is -1.
                    if (userAnswer != null && userAnswer.getUswerAnswerResult() == -1) {
                        filterResultList.add(questionId);
                    }
                }
            } else {
                filterResultList.addAll(allQuestionIds);
            }
            results.values = filterResultList;
            results.count = filterResultList.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Map entries are keyed by old positions, so the map is cleared before the list is
            // swapped, and notifyDataSetChanged then runs getItemPosition for each held page.
            questionCount = dataProvider.getQuestionCount();
            fragments.clear();
            questionIds = (ArrayList<String>) results.values;
            notifyDataSetChanged();

        }
    }


    /**
     * Supplies the answers keyed by question id that the filter reads, the callback host handed to
     * every created fragment, and the total count refreshed when a filter result is published.
     */
    public interface QuestionDataProvider {
        HashMap<String, UserAnswer2> getUserAnswers();

        QuestionFragment.QuestionCallback getHost();

        int getQuestionCount();
    }
}

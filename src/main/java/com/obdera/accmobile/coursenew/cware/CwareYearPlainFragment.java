/*
 * Lists courseware grouped by year in a CourseGroupAdapter and routes taps on its items.
 * initAdapter creates the adapter, attaches cwareListener and passes it to the base class through
 * setExpandableAdapter. showCwareYears later fills that same adapter, and useLocalCache answers
 * false.
 */
package com.obdera.accmobile.coursenew.cware;

import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.coursenew.adapter.CourseGroupAdapter;
import com.obdera.accmobile.coursenew.callback.CwareCallback;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CwareYearPlainFragment<S> extends BaseCwareYearFragment<S, CourseGroupAdapter.CwareChildViewHolder, CourseGroupAdapter.GroupViewHolder> {
    private CourseGroupAdapter plainYearAdapter;
    /**
     * Flag 4 requires a connection, then opens the room through openLiveRoom when the living flag
     * is "1" or "2" and shows the open-state message otherwise. Flag 10 opens the item's URL in a
     * web page, and every other flag plays through playHlsCware. Exceptions are printed and
     * swallowed.
     */
    private CwareCallback cwareListener = new CwareCallback() {
        @Override
        public void accept(Cware cware) {
            if (cware == null) {
                return;
            }
            try {
                int specialFlag = cware.getSpecialFlag();
                switch (specialFlag) {
                    case 4://直播
                        if (!NetworkUtil.isNetworkConnected(getContext())) {
                            ToastUtil.showCentered(getContext(), "网络连接异常，请检查网络");
                            return;
                        }
                        if (cware != null) {
                            if ("1".equals(cware.getLivingFlag()) || "2".equals(cware.getLivingFlag())) {

                                openLiveRoom(cware);
                            } else {
                                // 提示用户该课件未开始上课
                                showMessageDialog(cware.getCourseOpenState());
                            }
                        }
                        break;
                    case 10://H5
                        CourseCommonWebActivity.launch(getContext(), cware.getCwareUrl(), cware.getCwareName());
                        break;
                    default:
                        playHlsCware(cware);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void showCwareYears(List<CwareYearList> yearList) {
        // Replaces the year groups and redraws the whole list; plainYearAdapter is null until
        // initAdapter runs.
        this.plainYearAdapter.setYearList(yearList);
        this.plainYearAdapter.notifyDataSetChanged();

    }

    @Override
    protected boolean useLocalCache() {
        return false;
    }



    @Override
    protected void initAdapter() {
        // The click listener is set before the adapter reaches the base class, so taps on any row
        // go through cwareListener.
        this.plainYearAdapter = new CourseGroupAdapter();
        this.plainYearAdapter.setClickListener(cwareListener);
        setExpandableAdapter(this.plainYearAdapter);
    }
}

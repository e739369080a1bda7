/*
 * Lists courseware grouped by year in a CoursePaperAdapter2 and routes taps on its items.
 * initAdapter creates the adapter, attaches cwareListener and passes it to the base class through
 * setExpandableAdapter. showCwareYears later pushes year groups into that same adapter, and
 * useLocalCache answers true.
 */
package com.obdera.accmobile.coursenew.cware;

import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.coursenew.adapter.CoursePaperAdapter2;
import com.obdera.accmobile.coursenew.callback.CwareCallback;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CwareYearLiveFragment<S> extends BaseCwareYearFragment<S, CoursePaperAdapter2.PaperChildViewHolder, CoursePaperAdapter2.GroupViewHolder> {
    private CoursePaperAdapter2 liveYearAdapter;

    /**
     * Flag 4 requires a connection, then opens the room through openLiveRoom when the living flag
     * is "1" or "2" and shows the open-state message otherwise. Flag 10 opens the item's URL in a
     * web page, and all other flags go to playCware. Exceptions are printed and swallowed.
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
                        playCware(cware);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    @Override
    protected void showCwareYears(List<CwareYearList> yearList) {
        // Replaces the year groups and redraws the whole list; it depends on initAdapter having
        // created liveYearAdapter.
        this.liveYearAdapter.setYears(yearList);
        this.liveYearAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean useLocalCache() {
        return true;
    }


    @Override
    protected void initAdapter() {
        // The listener is attached here, before the adapter is handed over, so every item built
        // from it reports taps to cwareListener.
        this.liveYearAdapter = new CoursePaperAdapter2();
        this.liveYearAdapter.setListener(this.cwareListener);
        setExpandableAdapter(this.liveYearAdapter);
    }
}

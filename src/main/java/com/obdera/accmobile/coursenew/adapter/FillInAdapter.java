/*
 * Drives a list whose rows are built by a FillInHolderFactory. Each item's showType string is
 * mapped to a view type number, the factory creates a BaseFillInHolder for that number, and the
 * holder binds itself to its item. The list is supplied through setFillInList, which makes no
 * notify call.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.accmobile.coursenew.fillin.BaseFillInHolder;
import com.obdera.accmobile.coursenew.helper.FillInHolderFactory;

import java.util.List;

public class FillInAdapter extends RecyclerView.Adapter {

    private FillInHolderFactory viewFactory;
    private List<ContinueStudyFillInBean.ResultBean.FillInbean> fillInList;

    public FillInAdapter(FillInHolderFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public BaseFillInHolder createFillInHolder(ViewGroup parent, int viewType) {
        return viewFactory.createHolder(parent, viewType);
    }

    public void bindViewHolder(BaseFillInHolder viewHolder, int index) {
        // A null holder is skipped.
        if (viewHolder != null) {
            viewHolder.bind(fillInList.get(index));
        }
    }

    public void setFillInList(List<ContinueStudyFillInBean.ResultBean.FillInbean> fillInList) {
        this.fillInList = fillInList;
    }

    @Override
    public int getItemCount() {
        return fillInList == null ? 0 : fillInList.size();
    }

    /**
     * Maps showType to the view type the factory receives: for example "3" gives 5 and "6" gives
     * 0. Both "2" and "7" give 1, and any other string falls back to 1, so all of these share one
     * holder type.
     */
    @Override
    public int getItemViewType(int index) {
        //不同的类型加载不同的布局
        String type = fillInList.get(index).getShowType();
        switch (type) {
            case "1":
                return 3;
            case "2":
                return 1;
            case "3":
                return 5;
            case "4":
                return 2;
            case "5":
                return 4;
            case "6":
                return 0;
            case "7":
                return 1;
            case "8":
                return 8;
            case "-5":
                return -5;
        }
        return 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseFillInHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFillInHolder(parent, viewType);
    }


}

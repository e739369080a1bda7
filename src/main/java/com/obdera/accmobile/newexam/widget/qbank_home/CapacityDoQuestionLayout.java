/*
 * Shows a category title over a two-column grid of functions fetched from the server. setData
 * stores the subject name and then starts a function-list request for the category's subject and
 * item ids. The callback either hides the whole layout or fills the adapter and shows the layout.
 * A tap on an item passes the current function list, the position and the subject name to the
 * rights helper.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.newexam.adapter.FreeCapacityAdapter;
import com.obdera.accmobile.newexam.comment.JurisdictionHelper;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The ability-practice block of the question bank: the category's functions, two to a row; a
 * function opens once the rights check passes.
 */
public class CapacityDoQuestionLayout<S> extends LinearLayout {
    private final TextView titleText;
    private final FreeCapacityAdapter adapter = new FreeCapacityAdapter();
    private final JurisdictionHelper<S> jurisdictionHelper = new JurisdictionHelper<>();
    /**
     * This list is replaced by each successful answer; the click handler always reads whichever
     * list is current.
     */
    private List<CapacityBean.FunctionListBean> functions = new ArrayList<>();
    /**
     * Created on the first setData and reused afterwards, so later calls share one request object
     * and one callback.
     */
    private QuestionRequestFactory<S> builder;
    private String eduSubjectName;

    public CapacityDoQuestionLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        // The padding values are raw pixels, not dp.
        titleText.setPadding(24, 24, 24, 12);
        addView(titleText);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new DLGridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
        adapter.setItemClickListener(new FreeCapacityAdapter.OnFreeItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                jurisdictionHelper.onFunctionClick(getContext(), functions, position, eduSubjectName);
            }
        });
    }

    public void setData(QBCourseDeatailBean.CategoryListBean category, String eduSubjectName) {
        // The subject name is stored before the request starts, so taps use the newest name even
        // while the previous list is still shown.
        this.eduSubjectName = eduSubjectName;
        titleText.setText(category.getItemName());
        if (builder == null) {
            builder = new QuestionRequestFactory<>(RequestType.GET_FUNCTION_LIST, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    List<S> data = result.getData();
                    // A failed request or an empty answer hides the layout instead of showing an
                    // empty grid.
                    if (!result.getSuccess() || data == null || data.isEmpty()) {
                        setVisibility(GONE);
                        return;
                    }
                    CapacityBean capacityBean = (CapacityBean) data.get(0);
                    // Only code 1 with a non-null function list counts as success; any other code
                    // also hides the layout.
                    if (capacityBean == null || capacityBean.getCode() != 1 || capacityBean.getFunctionList() == null) {
                        setVisibility(GONE);
                        return;
                    }
                    functions = capacityBean.getFunctionList();
                    adapter.setCapacities(functions);
                    setVisibility(VISIBLE);
                }
            });
        }
        // The parameter map is cleared first because the request object is reused, so each start
        // sends only this category's ids.
        builder.getRequest().getMap().clear();
        builder.getRequest().addParam("eduSubjectID", String.valueOf(category.getEduSubjectID()));
        builder.getRequest().addParam("itemID", String.valueOf(category.getItemID()));
        builder.start();
    }
}

/*
 * Shows the function grid from a Bundle written by withArguments: the function list under "list"
 * and the subject name under "eduSubjectName". onCreateView reads both back, so the grid survives
 * the fragment being recreated from its arguments. It builds a five-column RecyclerView with
 * CapacityTopAdapter. Clicks go to JurisdictionHelper with the whole list and the clicked
 * position.
 */
package com.obdera.accmobile.newexam.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.newexam.adapter.CapacityTopAdapter;
import com.obdera.accmobile.newexam.adapter.QBankHeaderGridAdapter;
import com.obdera.accmobile.newexam.comment.JurisdictionHelper;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.baseui.widget.DLGridLayoutManager;

import java.util.ArrayList;

/**
 * A page of the question bank's function grid (five to a row); a click opens the function once
 * the rights check passes.
 */
public class TopOneFragment extends Fragment {
    private ArrayList<CapacityBean.FunctionListBean> functions;
    private String eduSubjectName;
    private final JurisdictionHelper<Object> jurisdictionHelper = new JurisdictionHelper<>();

    public static TopOneFragment newInstance(ArrayList<CapacityBean.FunctionListBean> functions, String eduSubjectName) {
        return withArguments(new TopOneFragment(), functions, eduSubjectName);
    }

    /**
     * Generic, so a subclass such as TopFunctionFragment gets back its own type and can add
     * further arguments to the same Bundle.
     */
    static <F extends TopOneFragment> F withArguments(F fragment, ArrayList<CapacityBean.FunctionListBean> functions, String eduSubjectName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", functions);
        bundle.putString("eduSubjectName", eduSubjectName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both fields stay null, and the adapter is given a null list.
        Bundle arguments = getArguments();
        if (arguments != null) {
            functions = (ArrayList<CapacityBean.FunctionListBean>) arguments.getSerializable("list");
            eduSubjectName = arguments.getString("eduSubjectName");
        }
        RecyclerView recyclerView = new RecyclerView(getActivity());
        // DLGridLayoutManager with 5 as its column count puts five functions in each row.
        recyclerView.setLayoutManager(new DLGridLayoutManager(getActivity(), 5));
        CapacityTopAdapter adapter = new CapacityTopAdapter();
        adapter.setFunctions(functions);
        adapter.setItemClickListener(new QBankHeaderGridAdapter.OnHeaderItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the full list and the position, not the clicked item, so the helper looks
                // the function up itself.
                jurisdictionHelper.onFunctionClick(getActivity(), functions, position, eduSubjectName);
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}

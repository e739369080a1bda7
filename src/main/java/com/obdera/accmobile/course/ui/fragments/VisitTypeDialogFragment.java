/*
 * Dialog that lists visit-type entries through a VisitTypeAdapter. newInstance stores the list in
 * the arguments under "Data". onCreate copies it into items and sets the title, which happens
 * before createAdapter builds the adapter from items.
 */
package com.obdera.accmobile.course.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.ListDialogFragment;
import com.obdera.accmobile.course.adapter.VisitTypeAdapter;
import com.obdera.accmobile.course.entity.gsonbean.VisitTypeEntity;

import java.io.Serializable;
import java.util.List;

public class VisitTypeDialogFragment extends ListDialogFragment {
    public VisitTypeDialogFragment() {

    }

    public static VisitTypeDialogFragment newInstance(List<VisitTypeEntity> data) {

        VisitTypeDialogFragment f = new VisitTypeDialogFragment();

        Bundle args = new Bundle();
        // The List is cast to Serializable, so the caller must pass a serializable implementation
        // such as ArrayList.
        args.putSerializable("Data", (Serializable) data);
        f.setArguments(args);

        return f;

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createContentView();
    }

    protected VisitTypeAdapter createContentView() {
        VisitTypeAdapter visitTypeAdapter = new VisitTypeAdapter(getActivity(), items);
        return visitTypeAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist, so create this fragment through newInstance; if "Data" is
        // absent, items keeps its inherited value.
        if (getArguments().get("Data") != null) {
            items = (List) getArguments().get("Data");
        }

        title = "回访分类";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

}

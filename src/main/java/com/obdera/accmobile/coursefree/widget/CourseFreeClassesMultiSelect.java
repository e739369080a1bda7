/*
 * Shows a titled, non-scrolling list of classes that the user can multi-select. At most three rows
 * are shown until the "more" text is tapped. The adapter reports selection state through a
 * listener into selectedStates. getSelectedList maps the true entries back to items of the full
 * list, which is copied once at construction.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.adapter.ClassSelectAdapter2;
import com.obdera.accmobile.coursefree.listener.DataListener;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CourseFreeClassesMultiSelect extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    //子标题
    private TextView nameText;
    private TextView moreText;
    // RecycleView
    private RecyclerView recyclerView;

    //名字
    private String title;

    //data
    private List classes;
    /**
     * Keeps a separate copy of the full list, because classes may later be cut down to three
     * entries. addAll on a null list throws, so the constructor needs a non-null list.
     */
    private List allClasses = new ArrayList();

    private ClassSelectAdapter2 selectAdapter;

    //选择的数据
    private SparseBooleanArray selectedStates;

    public CourseFreeClassesMultiSelect(Context context, List classes, String title) {
        super(context);
        this.context = context;
        this.classes = classes;
        this.allClasses.addAll(classes);
        this.title = title;
        rootView = LayoutInflater.from(context).inflate(R.layout.coursefree_classes_select_view, null, false);
        initViews();
        bindTitle();
    }

    private void initViews() {
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_select);
        moreText = (TextView) rootView.findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);

        // Vertical scrolling is turned off, so the list does not scroll on its own.
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //如果你的RecyclerView在垂直方向上可以滚动，请返回true
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // With more than three classes, the adapter gets a subList view of the first three, and
        // the "more" text becomes visible.
        if (this.classes != null && this.classes.size() > 3){
            this.classes = this.classes.subList(0,3);
            moreText.setVisibility(VISIBLE);
        }
        selectAdapter = new ClassSelectAdapter2(context, this.classes);
        recyclerView.setAdapter(selectAdapter);
        selectAdapter.setListener(new DataListener() {
            @Override
            public void onData(Object result) {
                // The listener casts whatever the adapter sends, so the adapter must pass a
                // SparseBooleanArray.
                selectedStates = (SparseBooleanArray)result; }
        });


    }

    private void bindTitle() {
        if (title != null) {
            nameText.setText(title);
        }
    }

    public ClassSelectAdapter2 getSelectAdapter() {
        return selectAdapter;
    }

    /**
     * Returns an empty list if nothing was ever reported. Indexes are looked up in the full
     * class list, so selections made after "more" resolve as well.
     */
    public List getSelectedList(){
        List classes = new ArrayList();
        if (selectedStates == null){
            return classes;
        }
        // Each index from 0 to size() - 1 is used as a key, and matches are added in ascending
        // order.
        for (int i = 0;i < selectedStates.size();i ++){
            if (selectedStates.get(i)){
                classes.add(allClasses.get(i));
            }
        }
        return classes;
    }


    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The click is recorded by the tracker before it is handled.
        ViewClickTracker.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_more) {
            // The "more" text hides itself and the adapter switches to the full list. Because the
            // text is gone, this runs at most once per view.
            moreText.setVisibility(GONE);
            if (allClasses != null){
                selectAdapter.replaceAll(allClasses);
            }
        }
    }
}

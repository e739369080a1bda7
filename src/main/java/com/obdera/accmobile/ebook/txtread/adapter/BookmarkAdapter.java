/*
 * Feeds a list view with bookmark rows built from a list of MarkVo, each row showing a product
 * name, the marked text, whole-book progress and a delete button. A parallel list of 0/1 flags,
 * one per mark, works with editMode to decide whether a row shows its delete button. A tap on that
 * button hands the row position to the OnDeleteListener. The flag list is rebuilt to match the
 * marks only in resetChecks, so it has to be called again whenever the marks list changes length.
 */
package com.obdera.accmobile.ebook.txtread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.txtread.bean.MarkVo;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    /**
     * When true, every row shows its delete button whatever its flag says.
     */
    public boolean editMode;
    OnDeleteListener deleteListener;
    private Context context;
    private ArrayList<MarkVo> marks;
    /**
     * Holds 1 for a row whose delete button is forced visible and 0 otherwise; index i matches
     * marks index i.
     */
    private List<Integer> checkStates;

    public BookmarkAdapter(Context context, ArrayList<MarkVo> marks) {
        super();
        this.editMode = false;
        this.marks = null;
        this.context = context;
        this.marks = marks;
        // Needs marks to be non-null, because resetChecks reads its size.
        resetChecks();
    }

    /**
     * Rebuilds the flags as all zeros with exactly marks.size() entries, so 3 marks give [0, 0,
     * 0]; the existing list is reused, not replaced.
     */
    public void resetChecks() {
        if (checkStates == null) {
            checkStates = new ArrayList<Integer>();
        }
        checkStates.clear();
        for (int i = 0; i < marks.size(); i++) {
            checkStates.add(0);
        }
    }

    public void uncheck(int position) {
        if ((checkStates != null) && position < checkStates.size()) {
            checkStates.remove(position);
        }
    }

    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Sets the flag at position to 1 by removing it and inserting at the same index, so the list
     * length does not change; positions at or past the end are ignored.
     */
    public void check(int position) {
        if ((checkStates != null) && position < checkStates.size()) {
            checkStates.remove(position);
            checkStates.add(position, 1);
        }
    }

    @Override
    public int getCount() {
        return marks.size();
    }

    @Override
    public Object getItem(int position) {
        return marks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup param) {
        if (view == null) {
            view = LayoutInflater.from(param.getContext()).inflate(R.layout.item_read_bookmark, null);
        }
        TextView date = (TextView) view.findViewById(R.id.chapterName);
        TextView moblie = (TextView) view.findViewById(R.id.section_name);
        // The product name line collapses entirely when the name is empty.
        if (!StringUtil2.isNotEmpty(marks.get(position).getProductName())) {
            moblie.setVisibility(View.GONE);
        } else {
            moblie.setVisibility(View.VISIBLE);
            moblie.setText(marks.get(position).getProductName());
        }
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(marks.get(position).getText());
        TextView contentArea = (TextView) view.findViewById(R.id.date);
        // Progress is shown as a share of the whole book, so a value of "35" renders as
        // 全书阅读进度：35%; an empty value hides the line.
        if (StringUtil2.isNotEmpty(marks.get(position).getProgressValues())) {
            contentArea.setVisibility(View.VISIBLE);
            contentArea.setText("全书阅读进度：" + marks.get(position).getProgressValues() + "%");
        } else {
            contentArea.setVisibility(View.GONE);
        }
        // checkStates must have an entry for this position, which holds only if resetChecks ran
        // after the last change to marks.
        if (editMode || checkStates.get(position) == 1) {
            view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.delete).setVisibility(View.GONE);
        }
        // A new listener is made on every call so it captures this row's position even when the
        // view is recycled; deleteListener must be set before any delete tap.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                deleteListener.onDelete(position);

            }
        };
        view.findViewById(R.id.delete).setOnClickListener(listener);
        return view;
    }

    public interface OnDeleteListener {
        public void onDelete(int position);
    }
}

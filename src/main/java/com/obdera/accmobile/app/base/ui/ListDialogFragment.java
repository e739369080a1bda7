/*
 * Shows a bottom-anchored single-choice dialog that lists BaseDialogEntity items in a non-paging
 * LRecyclerView under a title, with two buttons. onCreateDialog inflates the layout, fills the
 * texts from title, leftText and rightText, builds the recycler with the subclass's createAdapter,
 * and onStart then stretches the window to full width. Tapping a row flips the selected flag of
 * the previous pick and of the tapped row and records the tapped position. Both buttons report
 * that position to ItemClickListener, which tells them apart by the view it receives.
 */
package com.obdera.accmobile.app.base.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.course.entity.gsonbean.BaseDialogEntity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public abstract class ListDialogFragment<E extends BaseDialogEntity, A extends BaseRecyclerAdapter>
        extends DialogFragment {

    public static String TAG = "b";
    protected A adapter;
    protected LRecyclerViewAdapter recyclerAdapter;
    /**
     * Row taps index into this list by position, so it must line up with the rows the adapter
     * shows.
     */
    protected List<E> items = new ArrayList<>();
    protected LRecyclerView recyclerView;
    /**
     * Title and button texts are read once in createContentView, so they must be set before the
     * dialog is created.
     */
    protected String title = "";
    protected String leftText = "\u53d6\u6d88";
    protected String rightText = "\u786e\u5b9a";
    private ItemClickListener clickListener;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Holds -1 until a row is tapped, and the buttons pass -1 in that case.
     */
    private int selectedIndex = -1;

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    private View createContentView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.course_list_dialog_fragment, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftButton = (TextView) view.findViewById(R.id.tv_left);
        rightButton = (TextView) view.findViewById(R.id.tv_right);
        titleView.setText(title);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        initRecyclerView(view);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    // Both buttons send the same index; the receiver tells left from right by v.
                    clickListener.onItemClick(v, selectedIndex);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    clickListener.onItemClick(v, selectedIndex);
                }
            }
        });
        return view;
    }

    protected abstract A createAdapter();

    protected void initRecyclerView(View view) {
        if (items == null) {
            Logger.error(TAG, "adapter \u6570\u636e\u6e90null");
            return;
        }
        adapter = createAdapter();
        if (adapter == null) {
            Logger.error(TAG, "initRecyclerView: adapter \u672a\u521d\u59cb\u5316");
            return;
        }
        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) view.findViewById(R.id.lrv);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        // Paging and pull-to-refresh are off, so the whole list is shown at once.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        // 单选：取消上次选中项，切换当前项
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking row 2 and then row 5 flips 2 off and 5 on, leaving selectedIndex at 5;
                // tapping 5 again flips it off and then back on, so it stays selected.
                if (selectedIndex != -1) {
                    BaseDialogEntity preEntity = items.get(selectedIndex);
                    preEntity.setSelected(!preEntity.isSelected());
                    adapter.notifyItemChanged(selectedIndex);
                }
                BaseDialogEntity entity = items.get(position);
                entity.setSelected(!entity.isSelected());
                adapter.notifyItemChanged(position);
                selectedIndex = position;
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = createContentView();
        final Dialog dialog = new Dialog(getActivity(), R.style.dia_add_pic);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity pins the dialog to the screen's lower edge, and the window animation
        // comes from a style resource.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, after the dialog window exists, to give it full width and a height that
        // fits its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

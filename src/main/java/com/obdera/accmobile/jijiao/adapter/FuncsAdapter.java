/*
 * Feeds one page of a paged grid of function entries, four per page, with a 1-based page fixed at
 * construction. Position i on page p reads funcs index (p-1)*4+i. Each row is inflated fresh with
 * the entry's name and a background chosen by its id. A click passes the in-page position and the
 * id to the registered OnFuncClickListener. FunctionAdapter builds one instance per page over the
 * same shared list.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.Funcs;

import java.util.List;

/**
 * 功能项
 */
public class FuncsAdapter extends BaseAdapter {

    private final List<Funcs> funcs;
    /**
     * These fields are overwritten on every getView call, so they only hold the views of the most
     * recently built row.
     */
    TextView itemText;
    ImageView itemImage;
    // 实现分页,利用一个成员变量记录所要展示的item个数
    int count = 0;
    // 当前页码，从1开始
    private int page = 1;
    private Context context;
    /**
     * The number of entries from the start of this page to the end of the list, set in getCount.
     */
    private int remaining;

    public FuncsAdapter(Context context, List<Funcs> funcs, int page) {
        this.context = context;
        this.funcs = funcs;
        this.page = page;
    }

    /**
     * onClick reads the field at click time, so a listener set later also covers rows that are
     * already built.
     */
    public void setOnFuncClickListener(OnFuncClickListener listener) {
        this.listener = listener;
    }

    public OnFuncClickListener listener;

    @Override
    public int getCount() {
        // 判断剩余数量是否够一页显示
        if (funcs == null) {
            // With four entries or fewer, every page shows all of them. Otherwise a page shows
            // min(4, remaining). With 10 entries, page 2 gives remaining 6 and shows 4; page 3
            // gives 10-8=2 and shows 2.
            count = 0;
        } else if (funcs.size() <= 4) {
            count = funcs.size();
        } else {
            remaining = funcs.size() - (page - 1) * 4;
            // 计算剩余数量是否够一页显示
            count = (remaining >= 4) ? 4 : remaining;
        }

        return count;

    }

    @Override
    public Object getItem(int i) {
        // Same index formula as getView; i must be below getCount.
        return funcs.get((page - 1) * 4 + i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Funcs func = funcs.get((page - 1) * 4 + position);
        // Rows are not recycled: each call inflates a new row and ignores the view passed in.
        view = View.inflate(context, R.layout.item_jijiao_slide_hori, null);
        itemText = (TextView) view.findViewById(R.id.tv_course_item);
        itemImage = (ImageView) view.findViewById(R.id.course_item_download);
        if (func != null) {
            itemText.setText(func.getName());
            itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // getId must be non-null. Ids "1" to "9" each pick a drawable, with "5", "8" and "9"
            // sharing the exam one; other ids keep the layout's default background.
            if (func.getId().equals("1")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_download_selecter);
            } else if (func.getId().equals("2")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_information_selecter);
            } else if (func.getId().equals("3")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_record_selecter);
            } else if (func.getId().equals("4")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_flow_selecter);
            } else if (func.getId().equals("5")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_exam_selecter);
            } else if (func.getId().equals("6")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_gmkc_selecter);
            } else if (func.getId().equals("7")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_zjks_selecter);
            } else if (func.getId().equals("8") || func.getId().equals("9")) {
                itemImage.setBackgroundResource(R.drawable.ji_course_exam_selecter);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker is told about the click before the listener; with no listener, the
                // click is only tracked.
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // position is the index within the page, not within funcs; on page 2, position
                    // 0 is funcs entry 4.
                    listener.onFuncClick(v, position, func.getId());
                }
            }

        });

        return view;
    }

    /**
     * Receives the in-page position and the function id string.
     */
    public interface OnFuncClickListener {
        void onFuncClick(View v, int position, String id);
    }

}

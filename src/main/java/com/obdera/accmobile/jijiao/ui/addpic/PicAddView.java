/*
 * Compound view that inflates its own layout and shows ImageItem entries in a four-column grid
 * inside the rcl_image RecyclerView through a PicAddAdapter.
 */
package com.obdera.accmobile.jijiao.ui.addpic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;

import java.util.ArrayList;
import java.util.List;

public class PicAddView extends LinearLayout {

    private PicAddAdapter adapter;
    /**
     * The same list instance is passed to the adapter and returned by getPaths.
     */
    private List<ImageItem> paths = new ArrayList<>();

    public PicAddView(Context context) {
        super(context);
        init(context);
    }

    public PicAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PicAddView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int getLayoutId() {
        return R.layout.jijiao_view_add_pic_layout;
    }

    /**
     * All three constructors call this, so the layout and grid are ready whichever one the
     * inflater uses.
     */
    private void init(Context context) {
        inflate(context, getLayoutId(), this);
        setImageChoose(context);
    }

    private GridLayoutManager createLayoutManager(Context context) {
        // Four columns, so six items fill two rows, four and then two.
        return new GridLayoutManager(context, 4);
    }

    private void setImageChoose(Context context) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcl_image);
        GridLayoutManager gridLayoutManager = createLayoutManager(context);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PicAddAdapter(context, paths);
        // Nested scrolling is off so the grid moves with its scrolling parent, and fixed size
        // tells RecyclerView that adapter changes do not resize it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    public List<ImageItem> getPaths() {
        return paths;
    }

    public PicAddAdapter getPicAddRecyclerAdapter() {
        return adapter;
    }
}

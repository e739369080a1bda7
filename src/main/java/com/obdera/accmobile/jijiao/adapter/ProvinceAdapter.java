/*
 * Drives an ExpandableListView of provinces whose children are their regions, shown two per row.
 * getChildrenCount turns the region count into a row count, and getChildView maps row r to regions
 * 2r and 2r+1 through getChildIndex. bindChildClicks wires both cells so that a tap stores the
 * province with RegionActivity.setProvince and then passes the chosen Region to the
 * ResultCallback. The regions field is shared state: getChildView sets it to the current group's
 * list before getChildIndex reads it.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.request.ResultCallback;
import com.obdera.accmobile.jijiao.ui.RegionActivity;

import java.util.List;

/**
 * 省份适配器
 */
public class ProvinceAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Province> provinces;
    private LayoutInflater inflater;
    private ResultCallback<Region> listener;
    /**
     * Set at the start of each getChildView and read by getChildIndex, including the calls made
     * from bindChildClicks.
     */
    private List<Region> regions;
    public ProvinceAdapter(Context context, List<Province> provinces, ResultCallback<Region> listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.provinces = provinces;
        this.listener = listener;
    }

    // 返回某组指定子选项位置的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the region at childPosition in the raw list, not the pair that row displays.
        return provinces.get(groupPosition).getRegions()
                .get(childPosition);
    }

    // 获得某个父项的某个子项的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    private int getChildIndex(int childPosition, int index) {
        // Gives row*2 + column, or -1 once past the end of regions. With 5 regions, row 2 gives 4
        // for column 0 and -1 for column 1, since 5 is not below 5.
        int p = childPosition * 2;
        p += index;
        if (p >= regions.size()) {
            return -1;
        }
        return p;
    }

    // 每个子项显示两个地区
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup parent) {
        // Each row is inflated fresh, so the INVISIBLE state set below never carries over to
        // another row.
        convertView = View.inflate(this.context, R.layout.ji_regon_expand_item, null);
        // This must run before getChildIndex, which reads this field.
        regions = provinces.get(groupPosition).getRegions();
        final TextView chiText = (TextView) convertView.findViewById(R.id.chiText);
        final TextView chiText1 = (TextView) convertView.findViewById(R.id.chiText1);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.child_liner);
        int index1 = getChildIndex(childPosition, 0);
        int index2 = getChildIndex(childPosition, 1);
        if (index1 >= 0) {
            chiText.setText("" + regions.get(index1).getTitle());
        } else {
            chiText.setVisibility(View.INVISIBLE);
        }
        if (index2 >= 0) {
            chiText1.setText("" + regions.get(index2).getTitle());
        } else {
            chiText1.setVisibility(View.INVISIBLE);
        }
        // The click indexes are computed now, while regions still points at this group.
        bindChildClicks(childPosition, layout, groupPosition);
        return convertView;
    }

    private void bindChildClicks(final int childPosition, LinearLayout layout, final int groupPosition) {
        // The loop covers every direct child of the row layout; the column check in onClick limits
        // handling to the first two, the two region cells.
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            // This is -1 when the row's second cell has no region.
            final int index = getChildIndex(childPosition, i);
            final int column = i;
            View view = layout.getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (column == 0 || column == 1) {
                        // The province is stored before the callback so that the receiver can read
                        // it from RegionActivity.
                        RegionActivity.setProvince(provinces.get(groupPosition));
                        listener.onResult(provinces.get(groupPosition).getRegions().get(index));
                    }
                }
            });
        }
    }


    //计算有多少个孩子节点
    @Override
    public int getChildrenCount(int groupPosition) {
        //每一个省下面的市内部为ArrayList<Region>
        if (provinces.get(groupPosition).getRegions() != null) {
            //获得这个省下面的list大小
            int size = provinces.get(groupPosition).getRegions().size();
            //每行显示两个，计算行数
            if (size >= 2) {
                // Two or more regions give ceil(size/2) rows, so 5 gives 2+1 = 3 and 4 gives 2. A
                // size of 0 or 1 is returned unchanged, so a single region gets one row; a null
                // list gives 0.
                size /= 2;
                if (provinces.get(groupPosition).getRegions().size() % 2 > 0) {
                    size += 1;
                }
            }
            return size;
        } else {
            return 0;
        }
    }

    // 返回组
    @Override
    public Object getGroup(int groupPosition) {
        return provinces.get(groupPosition);
    }

    // 父项的总数计算
    @Override
    public int getGroupCount() {
        // provinces must be non-null.
        return provinces.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group-row views, cached in each group view's tag.
     */
    class ViewHolder {
        public TextView titleText;
        public ImageView arrowImage;
        public TextView positionText;
    }

    // 获取每个一级选项
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Province region = provinces.get(groupPosition);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ji_region_group_item, null);
        }
        // The tag is checked instead of convertView, so a reused view that has no holder still
        // gets one.
        viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.positionText = (TextView) convertView.findViewById(R.id.image_left);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleText.setText(region.getTitle());
        viewHolder.positionText.setText(region.getPosition());
        // The arrow is set on every call because group views are recycled across expanded and
        // collapsed states.
        if (!isExpanded) {
            viewHolder.arrowImage.setImageResource(R.drawable.ji_regon_arrow);
        } else {
            viewHolder.arrowImage.setImageResource(R.drawable.ji_region_up);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 指定位置上的孩子是否可选
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // With false here, the list's own child-click callback does not fire; taps are handled by
        // the cell listeners from bindChildClicks.
        return false;
    }

}

/*
 * Backs an ExpandableListView whose groups are DatumOnlineListBean entries and whose children are
 * the DatumListBean files inside each group. setData swaps in the list, and the count and lookup
 * methods read it directly. The view methods reuse a row only when its tag is a BaseHolder;
 * otherwise they inflate a new GroupViewHolder or ChildViewHolder through the stored context. A
 * group row shows a name, a "new" badge and an open/close arrow that follows the expanded state. A
 * child row shows a file name, a "预览" label and a formatted size.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse.DatumOnlineListBean;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse.DatumOnlineListBean.DatumListBean;
import com.obdera.accmobile.home.utils.FileSizeUtils;
import com.obdera.framework.adapter.BaseHolder;

import java.util.List;

//分组适配器
public class DatumExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Used by both holder constructors to inflate their row layouts.
     */
    private Context context;

    private List<DatumOnlineListBean> datumList;

    public DatumExpandableAdapter(Context context){
        this.context = context;
    }

    public void setData(List<DatumOnlineListBean> datumList){
        // Kept by reference, with no change notification; the caller refreshes the list view.
        this.datumList = datumList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(datumList==null){
            return null;
        }
        // Only a null top-level list is handled here; a group whose child list is null throws, so
        // callers should stay within getChildrenCount.
        return datumList.get(groupPosition).getDatumList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childHolder = null;
        // A recycled view is reused only when its tag is a BaseHolder; any other view is replaced
        // by a freshly inflated child row.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof BaseHolder)) {

            childHolder = new ChildViewHolder();
            convertView = childHolder.getRootView();
            convertView.setTag(childHolder);

        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // The list view asks for children only where getChildrenCount was positive, so both the
        // outer and the group's list are non-null here.
        DatumListBean datumListBean = datumList.get(groupPosition).getDatumList().get(childPosition);
        // A null entry returns the view as is, so a recycled row keeps the texts of whatever it
        // showed before.
        if (datumListBean == null) {
            return convertView;
        }

        try {
            childHolder.nameView.setText(datumListBean.getFileName());
            childHolder.previewView.setText("预览");
            // The three texts are set in order inside one try. If the size conversion throws, the
            // name and label are already updated, but the size keeps its old text.
            String sizeDesc = FileSizeUtils.convertBytes(datumListBean.getFileSize(), true);
            childHolder.sizeView.setText("(" + sizeDesc + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero for a null or empty outer list and for a group whose file list is null or
        // empty. The isEmpty check on the outer list comes before any get call.
        if(datumList == null || datumList.isEmpty()
                || datumList.get(groupPosition).getDatumList() == null
                || datumList.get(groupPosition).getDatumList().isEmpty()){
            return 0;
        }
        return datumList.get(groupPosition).getDatumList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(datumList == null){
            return null;
        }
        return datumList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return datumList == null ? 0 : datumList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions, which hasStableIds declares stable.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof BaseHolder)) {

            groupViewHolder = new GroupViewHolder();
            convertView = groupViewHolder.getRootView();
            convertView.setTag(groupViewHolder);

        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        DatumOnlineListBean datumOnlineListBean = datumList.get(groupPosition);
        if (datumOnlineListBean == null) {
            return convertView;
        }

        try {
            groupViewHolder.nameView.setText(datumOnlineListBean.getPreviewName());
            // The badge shows only when getIsTypeNew() equals 1; any other value hides it.
            groupViewHolder.newView.setVisibility(datumOnlineListBean.getIsTypeNew()==1 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // The failure is only logged, so the arrow below is still set for this row.
            LogUtil.info(">>>>" + e.toString());
        }

        // The arrow drawable is reset on every bind from isExpanded, so recycled rows never keep a
        // stale open or closed state.
        groupViewHolder.selectView.setVisibility(View.VISIBLE);
        if (isExpanded) {

            groupViewHolder.selectView.setImageResource(R.drawable.date_btn_open);

        } else {
            groupViewHolder.selectView.setImageResource(R.drawable.date_btn_close);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reported true even though ids are positions, so the ids stay meaningful only while the
        // order of groups and children does not change.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //group ViewHolder
    private class GroupViewHolder extends BaseHolder {
        private TextView nameView = null;
        private ImageView newView = null;
        private ImageView selectView = null;
        /**
         * Inflates the group layout with no parent; rootView, from BaseHolder, is the inflated
         * view that gets queried here.
         */
        private GroupViewHolder() {
            super(View.inflate(context, R.layout.item_group_online_preview_layout, null));
            nameView = (TextView) rootView.findViewById(R.id.tv_group_online_name);
            newView = (ImageView) rootView.findViewById(R.id.iv_group_online_new);
            selectView = (ImageView) rootView.findViewById(R.id.iv_group_online_select);
        }
    }

    //child ViewHolder
    private class ChildViewHolder extends BaseHolder {
        private TextView nameView = null;
        private TextView sizeView = null;
        private TextView previewView = null;
        /**
         * Inflates the child row layout with no parent and looks up its three text views from
         * rootView.
         */
        private ChildViewHolder() {
            super(View.inflate(context, R.layout.item_child_online_preview_layout, null));
            nameView = (TextView) rootView.findViewById(R.id.tv_child_online_name);
            sizeView = (TextView) rootView.findViewById(R.id.tv_child_online_size);
            previewView = (TextView)rootView.findViewById(R.id.tv_child_online_preview);
        }
    }

}

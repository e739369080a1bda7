/*
 * Binds a list of DeviceBean entries into rows of view_device_item, showing each device's name and
 * its login time. BaseListAdapter calls three hooks on this class: the layout id,
 * createViewHolder, which finds the two text views once per row, and bindData, which fills them
 * for each item.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.DeviceBean;
import com.obdera.accmobile.faq.ui.adapter.DeviceViewHolder;
import com.obdera.baseui.adapter.BaseListAdapter;

import java.util.List;

public class DeviceAdapter extends BaseListAdapter<DeviceBean, DeviceViewHolder> {


    public DeviceAdapter(Context ctx, List<DeviceBean> items) {
        super(ctx, items);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_device_item;
    }

    @Override
    public DeviceViewHolder createViewHolder(View position) {
        DeviceViewHolder vh = new DeviceViewHolder();
        vh.nameText = (TextView) position.findViewById(R.id.tv_sb_name);
        vh.infoText = (TextView) position.findViewById(R.id.tv_sb_info);
        return vh;
    }

    @Override
    public void bindData(DeviceBean bean, DeviceViewHolder holder) {
        holder.nameText.setText(bean.getMname());
        holder.infoText.setText(bean.getLoginTime());
    }
}

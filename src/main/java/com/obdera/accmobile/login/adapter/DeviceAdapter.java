/*
 * Shows a list of login devices with at most one selected, drawing a checked or unchecked icon on
 * each row and hiding the divider above the first row. The selected row index lives in
 * selectedPosition, where -1 means nothing is selected. A click on a row either clears the
 * selection or moves it. Moving it repaints the previously selected row through notifyItemChanged,
 * and either change reports the before and after indexes to the OnDeviceSelectListener registered
 * with setListener.
 */
package com.obdera.accmobile.login.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.login.model.entity.LoginDevices;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备适配器
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    /**
     * Index into devices of the checked row, or -1 when none; each bind compares it with the row
     * position to pick the icon.
     */
    private int selectedPosition;// 选择的设备位置
    private List<LoginDevices.Device> devices = new ArrayList<>();
    private OnDeviceSelectListener listener;

    /**
     * The passed list is kept as given, so later changes to it show in the adapter;
     * selectedPosition may be -1 to start with no selection.
     */
    public DeviceAdapter(List<LoginDevices.Device> devices, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.login_device_adapter,
                viewGroup, false);
        return new DeviceViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeviceViewHolder viewHolder, final int position) {
        // Binding is skipped when the list is empty or shorter than the requested position, which
        // leaves the row's previous content in place.
        if (ListUtil.isEmpty(devices)) {
            return;
        }
        if (position >= devices.size()) {
            return;
        }
        final LoginDevices.Device device = devices.get(position);
        if (device == null)
            return;
        String mname = device.getMname();
        // The first row has nothing above it to separate from, so position 0 hides its divider.
        viewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.nameText.setText(mname);
        if (position == selectedPosition) {
            viewHolder.selectIcon.setImageResource(R.drawable.list_dx_xz);
        } else {
            viewHolder.selectIcon.setImageResource(R.drawable.list_dx_wxz);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (device == null) {
                    return;
                }
                ImageView selectIcon = viewHolder.selectIcon;
                if (selectIcon == null) {
                    return;
                }
                // Clicking the row that is already selected clears it: the icon turns unchecked,
                // and the listener gets the old index and -1, e.g. (2, -1).
                if (position == selectedPosition) {// 点击取消选择
                    selectIcon.setImageResource(R.drawable.list_dx_wxz);
                    selectedPosition = -1;
                    if (listener != null) {
                        listener.onSelectChanged(position, selectedPosition, device);
                    }
                } else {
                    selectIcon.setImageResource(R.drawable.list_dx_xz);
                    // Before the selection moves, the old row is redrawn through notifyItemChanged
                    // so its next bind shows the unchecked icon; this is skipped when nothing was
                    // selected.
                    if (selectedPosition != -1) { // 取消之前选择
                        notifyItemChanged(selectedPosition);
                    }
                    if (listener != null) {
                        // The listener gets the old index first and selectedPosition still holds
                        // it during the call, so selecting row 3 after row 1 reports (1, 3).
                        listener.onSelectChanged(selectedPosition, position, device);
                        selectedPosition = position;
                    }
                }
            }
        });
    }

    public void setListener(OnDeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Holds the row's name text, selection icon and divider, looked up once from
     * login_device_adapter.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView selectIcon;
        View divider;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_device_name);
            selectIcon = itemView.findViewById(R.id.iv_device_select);
            divider = itemView.findViewById(R.id.device_line);
        }
    }

    /**
     * Selection-change callback; afterPosition is -1 when the selection is cleared, and
     * beforePosition is -1 when nothing was selected before.
     */
    public interface OnDeviceSelectListener {
        void onSelectChanged(int beforePosition, int afterPosition, LoginDevices.Device device);
    }
}

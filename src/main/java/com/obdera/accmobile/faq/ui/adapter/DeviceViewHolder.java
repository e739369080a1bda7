package com.obdera.accmobile.faq.ui.adapter;

import android.widget.TextView;

/**
 * The views of one row of the signed-in devices list: device name and login time.
 */
public class DeviceViewHolder {
    public TextView nameText;
    public TextView infoText;
}

package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.view.form.ProvincePickerHolder;

import java.util.List;

/**
 * Bottom picker dialog over a list of provinces (a ProvincePickerHolder in place of the date picker).
 */
public class ProvinceDialog extends BaseViewDialog {

    private final List<Province> provinces;
    ProvincePickerHolder contentView;

    public ProvinceDialog(Context context, List<Province> provinces) {
        super(context);
        this.provinces = provinces;
    }

    /** Call after show(): OK dismisses the dialog and hands the selection to the callback. */
    public void setOnProvinceSelectedListener(final NoOpCallback<ProvincePickerHolder.SelectedProvince> callback) {
        contentView.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
                if (callback != null) {
                    callback.onSelected(contentView.getMaxDayOfMonth());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new ProvincePickerHolder(getContext(), provinces);
        setContentView(contentView.createContentView());
        contentView.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }
}

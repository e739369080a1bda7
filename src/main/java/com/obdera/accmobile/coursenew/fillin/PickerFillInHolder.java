/*
 * Binds a row whose value is a province and city chosen in DownloadSelectDialog. bind remembers
 * the bean in fillInBean and turns the content field into a tap target. When the user confirms,
 * the dialog's callback writes a display string and a coded value into that bean and shows the
 * display string in the field.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.activity.ContinueStudyInfoFillIn;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.accmobile.personal.view.BaseViewDialog;
import com.obdera.accmobile.personal.view.DownloadSelectDialog;
import com.obdera.accmobile.personal.view.form.CityPicker;

public class PickerFillInHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> {
    private TextView nameView;
    private EditText contentView;
    private View lineView;
    private ImageView arrowView;
    /**
     * Bean of the latest bind, read by the dialog callback when the user confirms.
     */
    private ContinueStudyFillInBean.ResultBean.FillInbean fillInBean;
    private final ContinueStudyInfoFillIn fillInInfo;

    public PickerFillInHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        contentView = itemView.findViewById(R.id.content);
        lineView = itemView.findViewById(R.id.line);
        arrowView = itemView.findViewById(R.id.right_arrow);
        // The cast throws unless the inherited context is the ContinueStudyInfoFillIn activity.
        fillInInfo = (ContinueStudyInfoFillIn) context;
    }

    private void showSelectDialog() {
        DownloadSelectDialog selectDialog = new DownloadSelectDialog(context);
        selectDialog.show();
        selectDialog.setConfirmCallback(new BaseViewDialog.NoOpCallback<CityPicker.PickerResult>() {

            @Override
            public void onSelected(CityPicker.PickerResult result) {
                if (result != null && fillInBean != null) {
                    // otherValue joins ids and names with underscores, e.g. province id 3 "P" and
                    // city id 12 "C" give "3_P_12_C"; a null result or no bound bean leaves
                    // everything unchanged.
                    fillInBean.setOtherValue(result.provinceId + "_" + result.province + "_" + result.cityId + "_" + result.city);
                    fillInBean.setShowValue(result.toString());
                    contentView.setText(result.toString());
                }
            }
        });
    }

    @Override
    public void bind(final ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        // Tells RecyclerView not to reuse this holder for other positions.
        setIsRecyclable(false);
        fillInBean = bean;
        String showName = bean.getShowName();

        if ("1".equals(bean.getIfRequired())) {
            nameView.setText(String.format("*%s", showName));
        } else {
            nameView.setText(showName);
        }
        contentView.setHint(bean.getInputHintValue());
        contentView.setText(bean.getShowValue());
        arrowView.setVisibility(View.VISIBLE);


        // TYPE_NULL stops typed input, and the listener consumes every touch, so the value changes
        // only through the dialog, opened once per tap on ACTION_UP.
        contentView.setInputType(InputType.TYPE_NULL);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSelectDialog();
                }
                return true;
            }
        });
        fillInInfo.setEditableState(nameView, contentView, arrowView, bean);
    }
}

/*
 * Renders one form row whose value is picked from a list carried by the bean, plus, for the
 * bank-name field, an extra text box for a bank that is not in the list. bind stores the bean in
 * currentBean, fills the row and makes the content field open a picker on tap. The picker's
 * callback later writes the choice into currentBean. Choosing an entry that contains the
 * other-bank text sends the user to the extra box, whose watcher keeps otherValue in step with the
 * typing. Any other choice hides the box and stores the entry's id as otherValue.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.activity.ContinueStudyInfoFillIn;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.accmobile.coursenew.keys.ExtraKeys;
import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.view.BaseViewDialog;
import com.obdera.accmobile.personal.view.ProvinceDialog;
import com.obdera.accmobile.personal.view.form.ProvincePickerHolder;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BankFillInHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> {
    private TextView nameView;
    private EditText contentView;
    private View lineView;
    private ImageView arrowView;
    private LinearLayout bankLayout;
    private EditText otherBankView;
    private final ContinueStudyInfoFillIn fillInInfo;
    /**
     * Bean of the latest bind; the picker callback writes into whatever this holds when the user
     * confirms, not into the bean captured when the dialog opened.
     */
    private ContinueStudyFillInBean.ResultBean.FillInbean currentBean;

    public BankFillInHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        contentView = itemView.findViewById(R.id.content);
        bankLayout = itemView.findViewById(R.id.other_bank_ll);
        otherBankView = itemView.findViewById(R.id.other_bank);
        lineView = itemView.findViewById(R.id.line);
        arrowView = itemView.findViewById(R.id.right_arrow);
        // The cast throws ClassCastException unless the inherited context is the
        // ContinueStudyInfoFillIn activity, which supplies the other-bank string and
        // setEditableState.
        fillInInfo = (ContinueStudyInfoFillIn) context;
    }

    /**
     * Turns the bean's options into Province items so ProvinceDialog can list them; a null or
     * empty list shows the server-error toast and no dialog.
     */
    private void showProvinceDialog(final List<ContinueStudyFillInBean.ResultBean.FillInbean.ShowValueListBean> valueList) {
        if (!ListUtil.isEmpty(valueList)) {
            List<Province> provinceList = new ArrayList<>();
            for (int i = 0; i < valueList.size(); i++) {
                Province province = new Province();
                province.setProvinceName(valueList.get(i).getValue());
                // The list index becomes the id, so the chosen provinceId maps straight back into
                // valueList: picking the third entry gives id 2 and valueList.get(2).
                province.setProvinceID(i);
                provinceList.add(province);
            }

            ProvinceDialog provinceDialog = new ProvinceDialog(context, provinceList);
            provinceDialog.show();
            provinceDialog.setOnProvinceSelectedListener(new BaseViewDialog.NoOpCallback<ProvincePickerHolder.SelectedProvince>() {

                @Override
                public void onSelected(ProvincePickerHolder.SelectedProvince selectedProvince) {
                    if (selectedProvince != null) {
                        String value = selectedProvince.toString();
                        if (currentBean != null) {
                            currentBean.setShowValue(value);
                            contentView.setText(value);
                            // "other bank" chosen: let the user type the bank name
                            if ((ExtraKeys.bankName.equals(currentBean.getInputKey())) && !StringUtil2.isEmpty(currentBean.getShowValue())
                                    && currentBean.getShowValue().contains(fillInInfo.getString(R.string.otherBank))) {
                                bindOtherBank(currentBean);
                                // Clearing the box runs the watcher just attached, so otherValue
                                // becomes empty and a previously stored entry id is not kept as
                                // the bank name.
                                otherBankView.setText("");
                                otherBankView.requestFocus();
                            } else {
                                bankLayout.setVisibility(View.GONE);
                                // If the dialog returns an id outside the list, the lookup is
                                // skipped and otherValue is left as it was.
                                if (selectedProvince.provinceId >= 0 && selectedProvince.provinceId < valueList.size()) {
                                    ContinueStudyFillInBean.ResultBean.FillInbean.ShowValueListBean bean = valueList.get(selectedProvince.provinceId);
                                    currentBean.setOtherValue(bean.getId());
                                }
                            }
                        }
                    }
                }
            });
        } else {
            ToastUtil.showShort(context, (CharSequence) context.getResources().getString(R.string.server_error));
        }

    }

    /**
     * Shows the extra bank-name box and ties its edits to the bean's otherValue. The watcher kept
     * in the view's tag is removed first, so typed text goes only to this bean and not also to
     * beans from earlier binds.
     */
    private void bindOtherBank(final ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        bankLayout.setVisibility(View.VISIBLE);
        otherBankView.setText(bean.getOtherValue());
        if (otherBankView.getTag() instanceof TextWatcher) {
            otherBankView.removeTextChangedListener((TextWatcher) otherBankView.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                bean.setOtherValue(value);
            }
        };
        otherBankView.addTextChangedListener(watcher);
        otherBankView.setTag(watcher);
    }

    @Override
    public void bind(final ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        // Tells RecyclerView not to reuse this holder for other positions.
        setIsRecyclable(false);
        currentBean = bean;
        String showName = bean.getShowName();
        // A required field, ifRequired "1", gets an asterisk prefix, e.g. "*Bank"; any other
        // value, null included, shows the plain name.
        if ("1".equals(bean.getIfRequired())) {
            nameView.setText(String.format("*%s", showName));
        } else {
            nameView.setText(showName);
        }

        contentView.setHint(bean.getInputHintValue());
        contentView.setText(bean.getShowValue());
        arrowView.setVisibility(View.VISIBLE);

        // TYPE_NULL keeps text input away, and the touch listener returns true to consume every
        // event, so the field changes only through the picker, opened once per tap on ACTION_UP.
        contentView.setInputType(InputType.TYPE_NULL);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showProvinceDialog(bean.getShowValueList());
                }

                return true;
            }
        });
        // Same other-bank test as the picker callback, so a bean saved with that choice reopens
        // with the extra box showing its otherValue.
        if ((ExtraKeys.bankName.equals(bean.getInputKey())) && !StringUtil2.isEmpty(bean.getShowValue())
                && bean.getShowValue().contains(fillInInfo.getString(R.string.otherBank))) {
            bindOtherBank(bean);
        } else {
            bankLayout.setVisibility(View.GONE);
        }
        // Hands name, content, arrow and bean to the activity's setEditableState once the row is
        // fully set up.
        fillInInfo.setEditableState(nameView, contentView, arrowView, bean);
    }

}

/*
 * Booking screen for a follow-up visit on one class: the user picks a date, a time slot and a
 * visit category, writes a reason of up to 500 characters, and submits. initData reads the class
 * id, builds the length watcher and the date picker, and creates the loading dialog. findViews
 * attaches that watcher to the input, so it relies on initInputWatcher having run first. Each
 * picker writes its choice into a field (selectedDate, selectedTime, selectedVisitType) and onto
 * its row label. On submit, validateInput checks those fields and the trimmed reason. Only when
 * all are present does submitAppointment send them with the class id; it closes the screen on
 * success.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.app.base.ui.AdjustResizeHelper;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.base.ui.ListDialogFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.common.widget.LoadingDialog;
import com.obdera.accmobile.course.entity.gsonbean.TimeEntity;
import com.obdera.accmobile.course.entity.gsonbean.VisitTypeEntity;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.course.ui.fragments.VisitTypeDialogFragment;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddAppointmentActivity extends BaseModelTranslucentActivity implements View.OnClickListener {

    private RelativeLayout dateLayout, timeLayout, typeLayout;

    /**
     * Chosen time slot; null until the options picker returns. Its id (1 to 4) is sent as the slot
     * value.
     */
    private TimeEntity selectedTime;
    /**
     * Chosen visit category; null until a dialog row is tapped. Its id is sent as the category
     * value.
     */
    private VisitTypeEntity selectedVisitType;

    private TextView dateView, typeView, timeView, submitView, inputLengthView;
    private EditText contentInput;
    /**
     * Built in initData and only shown from onClick, so it is null only before initData has run.
     */
    private TimePickerView datePicker;
    /**
     * Filled on the first call to showTimePicker and reused after that; the picker indexes into
     * this list.
     */
    private List<TimeEntity> timeOptions;
    /**
     * Filled on the first call to showVisitTypePicker; dialog positions index into this list.
     */
    private List<VisitTypeEntity> visitTypeOptions;
    private OptionsPickerView<TimeEntity> timePicker;
    private LoadingDialog loadingDialog;
    private VisitTypeDialogFragment visitTypeDialog;

    /**
     * classId comes from the launching intent. selectedDate holds the picked day as yyyy-MM-dd
     * text. content holds the trimmed reason, which validateInput sets and submitAppointment
     * sends.
     */
    private String classId, selectedDate, content;
    /**
     * The same cap feeds the LengthFilter in findViews, the counter text and the warning range in
     * the watcher.
     */
    private int maxLength = 500;
    private int colorWarn, colorNormal;
    private TextWatcher textWatcher;

    /**
     * Opens the screen for a class. With a null or empty class id it only logs and launches
     * nothing. The id travels under the extra key classID, which initData reads back.
     */
    public static void startAppointment(Context context, String classID) {
        if (!StringUtil2.isNotEmpty(classID)) {
            Logger.info(BaseModelListActivity.TAG, "start: classID null");
            return;
        }
        Intent intent = new Intent(context, AddAppointmentActivity.class);
        intent.putExtra("classID", classID);
        context.startActivity(intent);
    }


    /**
     * A new formatter is made on each call, and the result is zero-padded, so day 7 of month 3
     * gives text ending in -03-07.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Returns true when the form is incomplete, after a toast for the first missing item. The
     * checks run date, then time slot, then category, then reason, so one tap shows only one
     * message. It returns false only when everything is set, and in that case it has stored the
     * trimmed reason in content.
     */
    private boolean validateInput() {
        BaseActivity activity = null;
        String message = null;
        if (!StringUtil2.isNotEmpty(selectedDate)) {
            activity = AddAppointmentActivity.this;
            message = "请选择预约日期";
        } else if (selectedTime == null) {
            activity = AddAppointmentActivity.this;
            message = "请选择时间段";
        } else if (selectedVisitType == null) {
            activity = AddAppointmentActivity.this;
            message = "请选择回访分类";
        } else {
            // Because of the trim, a reason made only of spaces counts as empty and is rejected.
            content = contentInput.getText().toString().trim();
            if (!StringUtil2.isEmpty(content)) {
                return false;
            }
            activity = AddAppointmentActivity.this;
            message = "请填写预约事由";
        }
        ToastUtil.showToast(activity, message, Toast.LENGTH_SHORT);
        return true;
    }

    private void submitAppointment() {
//        App网络是否正常
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            // With no network the request is not sent and the loading dialog is not shown.
            ToastUtil.showToast(AddAppointmentActivity.this, "网络异常", Toast.LENGTH_SHORT);
            return;
        }

        // The callback dismisses the loading dialog first, whatever the result.
        BuildCallback buildCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult build) {
                loadingDialog.dismiss();
                // Success needs a successful build with at least one data item; anything else gets
                // the generic failure toast.
                if (build != null && build.getSuccess() && build.getData() != null && build.getData
                        ().size() > 0) {
                    SubmitResponseEntity response = (SubmitResponseEntity) build.getData().get(0);
                    // Only code 1 counts as accepted, and the screen then closes through
                    // onBackPressed. Any other code shows the message returned with the response.
                    if (response != null && response.getCode() == 1) {
                        ToastUtil.showToast(AddAppointmentActivity.this, "提交成功", Toast.LENGTH_SHORT);
                        onBackPressed();
                    } else {
                        ToastUtil.showToast(AddAppointmentActivity.this, "提交失败：" + response.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(AddAppointmentActivity.this, "提交失败！", Toast.LENGTH_SHORT);
                }
            }
        };
        loadingDialog.show();
        // The category and slot ids go out as decimal strings, so slot 2 becomes "2". The
        // arguments are in the order category, class, reason, date, slot.
        CourseRequests.getAppointmentMessage("" + selectedVisitType.getId(), classId, content,
                selectedDate, "" + selectedTime.getId(), buildCallback);
    }

    /**
     * Builds the watcher that keeps the counter under the input up to date; both colours are
     * parsed once here.
     */
    private void initInputWatcher() {
        colorWarn = Color.parseColor("#f64925");
        colorNormal = Color.parseColor("#c3c3c3");
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int length = charSequence.length();
                // With maxLength 500 the warning colour covers lengths 495 to 499, so 497
                // characters shows 497/500 in the warning colour. At 500 a limit toast appears and
                // the colour stays as it was last set.
                if (length >= maxLength - 5 && length < maxLength) {
                    inputLengthView.setTextColor(colorWarn);
                } else if (length >= maxLength) {
                    ToastUtil.showToast(AddAppointmentActivity.this, "输入字数已达上限", Toast.LENGTH_SHORT);
                } else {
                    inputLengthView.setTextColor(colorNormal);
                }
                // The counter is rewritten on every change, for example 12/500.
                inputLengthView.setText(length + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    /**
     * Shows the time-slot picker. The four options and the picker are built only on the first call
     * and reused on every later call.
     */
    private void showTimePicker() {


        if (timeOptions == null) {
            timeOptions = new ArrayList<>();
            timeOptions.add(new TimeEntity(1, "全天", false));
            timeOptions.add(new TimeEntity(2, "上午", false));
            timeOptions.add(new TimeEntity(3, "中午", false));
            timeOptions.add(new TimeEntity(4, "下午", false));
        }

        if (timePicker == null) {
            // The select listener takes the entity at the wheel index, so that index must follow
            // the order of timeOptions.
            timePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    selectedTime = timeOptions.get(options1);
                    timeView.setText("" + selectedTime.getStrInfo());
                }
            }).setLayoutRes(R.layout.course_pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView tvRight = (TextView) v.findViewById(R.id.tv_right);

                    TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);

                    // The custom layout supplies the buttons. The left one closes the picker
                    // without choosing.
                    tvLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            timePicker.dismiss();
                        }
                    });
                    tvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            // returnData fires the select listener above with the current wheel
                            // position, and only then does the picker close.
                            timePicker.returnData();
                            timePicker.dismiss();
                        }
                    });
                }
            }).setContentTextSize(18)
                    .setDividerColor(Color.parseColor("#ebebeb"))
                    .setTextColorCenter(Color.parseColor("#249ff6"))
                    .setTextColorOut(Color.parseColor("#222222"))
                    .setLineSpacingMultiplier(2.0F).build();

            timePicker.setPicker(timeOptions);
            // Index 1, the second entry, is preselected only when the picker is first built, so
            // later opens do not reset the wheel.
            timePicker.setSelectOptions(1);

        }
        // The soft keyboard is hidden so it is not left open over the picker.
        hideKeyboard();
        timePicker.show();
    }

    /**
     * Opens the visit-category dialog with two fixed options. The list and the dialog are created
     * on the first call and reused after that.
     */
    private void showVisitTypePicker() {

        if (visitTypeOptions == null) {
            visitTypeOptions = new ArrayList<>();
            visitTypeOptions.add(new VisitTypeEntity(1, "专业问题", false));
            visitTypeOptions.add(new VisitTypeEntity(2, "客服问题", false));
        }


        if (visitTypeDialog == null) {
            visitTypeDialog = VisitTypeDialogFragment.newInstance(visitTypeOptions);
            visitTypeDialog.setOnItemClickListener(new ListDialogFragment.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    visitTypeDialog.dismiss();
                    // A position of -1, or one past the end of the list, only closes the dialog
                    // and keeps the previous choice.
                    if (position != -1 && visitTypeOptions.size() > position) {
                        selectedVisitType = visitTypeOptions.get(position);
                        typeView.setText(selectedVisitType.getStrInfo());
                    }
                }
            });
        }


        // The isAdded check keeps a quick second tap from showing the same dialog fragment while
        // it is already attached.
        if (!visitTypeDialog.isAdded()) {
            visitTypeDialog.show(getFragmentManager(), "VisitTypeDialog");
        }
    }


    /**
     * Builds the date picker but does not show it; onClick shows it. The local selectedDate hides
     * the field of the same name, which is why the listener names the field through the activity.
     */
    private void showDatePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Only year, month and day are copied from today, and then one day is added, so the
        // earliest allowed day is tomorrow. On the last day of a month the add rolls over to the
        // 1st of the next month.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH));
        startDate.add(Calendar.DAY_OF_MONTH, 1);
        Calendar endDate = Calendar.getInstance();
        // The latest allowed day is 31 December, ten years after the current year.
        endDate.set(selectedDate.get(Calendar.YEAR) + 10, Calendar.DECEMBER,
                31);

        TimePickerView.OnTimeSelectListener dateListener = new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date != null) {
                    AddAppointmentActivity.this.selectedDate = formatDate(date);
                    dateView.setText("" + AddAppointmentActivity.this.selectedDate);
                }
            }
        };
        datePicker = new TimePickerView.Builder(this, dateListener)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.course_pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvRight = (TextView) v.findViewById(R.id.tv_right);
                        TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);
                        tvRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                datePicker.returnData();
                                datePicker.dismiss();
                            }
                        });
                        tvLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                datePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false)
                .setDividerColor(Color.parseColor("#ebebeb")).setContentSize(18)
                .setTextColorCenter(Color.parseColor("#249ff6")).setTextColorOut(Color.parseColor("#222222"))
                .setLineSpacingMultiplier(2.0F).build();
    }

    protected void hideKeyboard() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(AddAppointmentActivity
                .INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null when no view has focus; there is then nothing to hide.
        View focusView = AddAppointmentActivity.this.getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Looks up the rows, labels and input, and starts the counter at 0/500. The watcher added here
     * must already exist, and initInputWatcher in initData creates it.
     */
    @Override
    protected void findViews() {
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_type);

        submitView = (TextView) findViewById(R.id.tv_submit);

        dateView = (TextView) findViewById(R.id.tv_date);
        timeView = (TextView) findViewById(R.id.tv_time);
        typeView = (TextView) findViewById(R.id.tv_type);

        inputLengthView = (TextView) findViewById(R.id.tv_input_length);
        inputLengthView.setText("0/" + maxLength);
        contentInput = (EditText) findViewById(R.id.et_content);
        contentInput.addTextChangedListener(textWatcher);
        // The LengthFilter stops input at 500 characters, so the watcher never sees a longer text.
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The left title button goes back, and the right one opens the record list for the same class.
     * The three rows and the submit label share onClick.
     */
    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                AppointmentRecordActivity.startRecord(AddAppointmentActivity.this, classId);
            }
        });
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /**
     * Reads the class id used by submit and by the record button, builds the date picker in
     * advance, and creates the loading dialog that submitAppointment shows.
     */
    @Override
    protected void initData() {
        super.initData();
        classId = getIntent().getStringExtra("classID");
        initInputWatcher();
        showDatePicker();

        loadingDialog = new LoadingDialog(AddAppointmentActivity.this);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.rl_date://选择预约日期
                // datePicker exists once initData has run; the check covers a tap before that.
                if (datePicker != null) {
                    hideKeyboard();
                    datePicker.show();
                }
                break;
            case R.id.rl_time://选择时间段
                showTimePicker();
                break;
            case R.id.rl_type://选择回访分类
                showVisitTypePicker();
                break;
            case R.id.tv_submit://提交预约
                // validateInput returns true when a field is missing, so submission stops here
                // after its toast.
                if (validateInput()) return;
                submitAppointment();
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.course_activity_add_appointment);
        AdjustResizeHelper.attach(this);
        titleBar.getTitle_text().setText("预约回访");
        titleBar.getRight_button().setText("预约记录");
    }
}

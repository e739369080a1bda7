/*
 * Shows one user's profile and lets the signed-in user edit their own fields. onInitView sets the
 * layout, then bindViews (which also hides restricted rows), bindClickListeners and loadUserData,
 * whose callback fills the views through showUserData. Name, nickname, email and signature are
 * edited in PersonalModifyActivity, and the value comes back through onModifyResult. Sex, area and
 * birthday are picked in dialogs that call modifyUserData; its success callback imports IM member
 * data and then calls refreshField. Both paths store the field code in modifyType and the new
 * values in modifyValues before refreshField reads them. The codes are 12 email, 13 name, 14
 * nickname, 15 phone, 16 signature, 18 sex, 19 area and 20 birthday.
 */
package com.obdera.accmobile.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.PersonalModifyActivity;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.personal.bean.UserData;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.network.ModifyUserDataRequest;
import com.obdera.accmobile.personal.network.UserDataRequest;
import com.obdera.accmobile.personal.util.DataCallback;
import com.obdera.accmobile.personal.view.BaseViewDialog;
import com.obdera.accmobile.personal.view.DownloadSelectDialog;
import com.obdera.accmobile.ebook.widget.RoundProgressBar;
import com.obdera.accmobile.personal.view.form.CityPicker;
import com.obdera.accmobile.personal.view.form.DateWheelPicker;
import com.obdera.accmobile.shopping.view.GenderPickerDialog;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.net.param.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人资料
 */
@SuppressLint("ValidFragment") public class PersonalInfoFragment<S>  extends DisposableBaseFragment implements View.OnClickListener {
    private RelativeLayout degreeLayout;//进度条布局
    private TextView degreeView;
    private RoundProgressBar progressBar;
    private RelativeLayout phoneLayout;//绑定手机布局
    private TextView phoneView;
    private TextView uidView;
    private RelativeLayout emailLayout;//邮箱布局
    private TextView emailView;
    private RelativeLayout nameLayout;//姓名布局
    private TextView nameView;
    private RelativeLayout sexLayout;//性别布局
    private TextView sexView;
    private RelativeLayout addressLayout;//所在地区布局
    private TextView addressView;
    private RelativeLayout birthLayout;//生日布局
    private TextView birthdayView;
    private RelativeLayout nicknameLayout;
    private TextView nicknameView;
    private RelativeLayout signLayout;
    private TextView signView;
    private RelativeLayout codeLayout;//二维码布局
    private ScrollView dataLayout;//数据详情
    private LinearLayout noShowLayout;//无数据显示

    /**
     * Field code of the latest edit, read by refreshField to pick which view to update. It starts
     * at 0, which matches no case there.
     */
    int modifyType=0;
    /**
     * Values of the latest edit. Most codes use only index 0, while code 19 holds province id,
     * city id, province name and city name in that order.
     */
    String[] modifyValues;

    /**
     * Fills the views when the profile request succeeds. A null result and any error leave the
     * views as they are.
     */
    private DataCallback<UserData> userDataCallback = new DataCallback<UserData>() {
        @Override
        public void onSuccess(UserData result) {
            if (result != null) {
                showUserData(result);
            }
        }

        @Override
        public void onError(String msg) {
        }
    };
    /**
     * Runs after a modify request succeeds. It relies on modifyType and modifyValues still holding
     * what modifyUserData stored, so the view shows the values just sent. On failure it only
     * toasts the message.
     */
    private DataCallback<String> modifyCallback = new DataCallback<String>() {
        @Override
        public void onSuccess(String result) {
            importImMembers();
            refreshField();
        }

        @Override
        public void onError(String msg) {
            ToastUtil.showShort(getContext(), (CharSequence) msg);
        }
    };

    private String userId;
    /**
     * Receives the new signature after a signature edit. It is set only by the two-argument
     * constructor.
     */
    Handler updateHandler;

    /**
     * The public no-arg constructor the framework uses to recreate fragments. It leaves userId and
     * updateHandler null.
     */
    @SuppressLint("ValidFragment")
    public PersonalInfoFragment() {
    }

    public PersonalInfoFragment(Handler handler, String uid) {
        this.updateHandler = handler;
        this.userId = uid;
    }

    /**
     * Returns the view's current text with surrounding whitespace removed, used as the starting
     * content for the edit screen.
     */
    private String readText(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * 性别选择项
     */
    List<GenderPickerDialog.GenderItem> genderItems;

    /**
     * Packs the field code and current text into a ModifyInfo under the "modify_info" extra. The
     * edit screen is started from the host activity with request code 9076, so its result goes to
     * the activity's onActivityResult rather than this fragment's.
     */
    private void startModifyActivity(int index,String contnet) {
        Intent intent = new Intent(getActivity(), PersonalModifyActivity.class);
        MyInfoMainActivity.ModifyInfo modifyInfo = new MyInfoMainActivity.ModifyInfo();
        modifyInfo.content = contnet;
        modifyInfo.index = index;
        intent.putExtra("modify_info", modifyInfo);
        getActivity().startActivityForResult(intent, 9076);
    }
    /**
     * 修改用户数据请求
     */
    private void modifyUserData(int type, String[] values) {
        modifyType=type;
        modifyValues=values;
        RequestParams params = PersonalApi.Modify_UserData;
        switch (modifyType) {
            case 18:
                params.addParam("type", "sex");
                params.addParam("value", values[0]);
                break;
            case 19:
                params.addParam("type", "province");
                params.addParam("value", values[0]);
                params.addParam("value1", values[1]);
                break;
            case 20:
                params.addParam("type", "birthday");
                params.addParam("value", values[0]);
                break;
            case 16:
                params.addParam("type", "sign");
                params.addParam("value", values[0]);
                break;
        }
        String postUrl=new PersonalUrlProvider().getInstance().getPostUrl(params);;
        Map<String,String> param=new PersonalUrlProvider().getInstance().buildParams(params);
        ModifyUserDataRequest request = new ModifyUserDataRequest(postUrl, param);
        request.setCallback(modifyCallback);
        request.send();
    }

    /**
     * Requests the profile for userId only when a network connection exists; otherwise it shows a
     * toast and requests nothing.
     */
    private void loadUserData() {
        if (NetworkUtil.isNetworkConnected(getContext())) {
            RequestParams params = PersonalApi.UserData;
            params.addParam("uid", userId);
            String url=PersonalUrlProvider.getInstance().getUrl(params);
            UserDataRequest request = new UserDataRequest(url, PersonalUrlProvider.getInstance().buildParams(params));
            request.setCallback(userDataCallback);
            request.send();
        } else {
            ToastUtil.showShort(getContext(), (CharSequence) "请连接网络");
        }
    }

    /**
     * 隐藏不显示的项
     */
    private void hideRestrictedItems() {
        if (!UserSession.getUserId().equals(userId)) {
            String isShowPersonInfo = AppPreferences.getInstance2().getIsShowPersonInfo();
            if ("1".equals(isShowPersonInfo)) {
                degreeLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                signLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                noShowLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        if (UserSession.getUserId().equals(userId)) {
            degreeLayout.setOnClickListener(this);
            phoneLayout.setOnClickListener(this);
            emailLayout.setOnClickListener(this);
            nameLayout.setOnClickListener(this);
            sexLayout.setOnClickListener(this);
            addressLayout.setOnClickListener(this);
            birthLayout.setOnClickListener(this);
            nicknameLayout.setOnClickListener(this);
            signLayout.setOnClickListener(this);
            codeLayout.setOnClickListener(this);
        }
    }

    /**
     * Sends the picked date's toString form as the birthday value under code 20. The callback is
     * set after show(), so nothing is sent until a date is chosen.
     */
    private void showBirthdayPicker() {
        BaseViewDialog datePicker = new BaseViewDialog(getActivity());
        datePicker.show();
        datePicker.setCallback(new BaseViewDialog.NoOpCallback<DateWheelPicker.DateResult>() {
            @Override
            public void onResult(DateWheelPicker.DateResult result) {
                String birthdyay = result.toString();
                Log.d("test", "birthday=" + birthdyay);
                modifyUserData(20, new String[]{birthdyay});
            }
        });
    }

    /**
     * The picker's male and female handlers each send code 18 with the matching label as the only
     * value. refreshField later writes that label to the view.
     */
    private void showGenderPicker() {
        if (genderItems == null) {
            genderItems = new ArrayList<>();
            genderItems.add(new GenderPickerDialog.GenderItem("男", GenderPickerDialog.defaultIcon));
            genderItems.add(new GenderPickerDialog.GenderItem("女", GenderPickerDialog.defaultIcon));
        }
        GenderPickerDialog genderDialog = new GenderPickerDialog(getActivity()) {
            @Override
            public void onFemaleClick() {
                modifyUserData(18, new String[]{"女"});
            }

            @Override
            public void onMaleClick() {
                modifyUserData(18, new String[]{"男"});
            }
        };
        genderDialog.show();
        genderDialog.setItems(genderItems);
    }

    /**
     * 显示所在地区选择
     */
    private void showAreaPicker() {
        // The picked province and city ids are turned into strings with + "". The names are also
        // passed, because refreshField shows names (values 2 and 3) while the request sends only
        // the ids (values 0 and 1). A null result sends nothing.
        DownloadSelectDialog areaPicker = new DownloadSelectDialog(getContext());
        areaPicker.show();
        areaPicker.setConfirmCallback(new BaseViewDialog.NoOpCallback<CityPicker.PickerResult>() {
            @Override
            public void onResult(CityPicker.PickerResult result) {
                if (result != null) {
                    Log.d("test", "area=" + result.toString());
                    String pid = result.provinceId + "";
                    String city = result.cityId + "";
                    String pCn = result.province;
                    String cCn = result.city;
                    modifyUserData(19, new String[]{pid, city, pCn, cCn});
                }
            }
        });
    }

    /**
     * 导入IM 成员信息
     */
    private void importImMembers() {
        MessageRequestTask task = new MessageRequestTask(MessageApi.MESSAGE_IMPORT_MEMBER, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                final GsonCommonRes resp = result.getSuccess() && result.getData().size() > 0 ? (GsonCommonRes) result.getData().get(0) : null;
                if (resp == null || (resp.getCode() != 0 && resp.getCode() != 1)) {
                    Logger.info(PersonalInfoFragment.this.TAG, "imImportMember: IM 导入网校用户信息失败 msg : " + (resp == null ? "is null" : resp.getMsg()));
                } else {
                    Logger.info(PersonalInfoFragment.this.TAG, "imImportMember: IM 导入网校用户信息成功");
                }
            }
        });
        task.start();
    }
    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.setContentLayout(R.layout.fragment_myinfo);
        bindViews();
        bindClickListeners();
        loadUserData();
    }

    /**
     * Takes an edit that was already made, stores its code and a single-value array, and updates
     * the view with no network request.
     */
    public void onModifyResult(MyInfoMainActivity.ModifyInfo modifyInfo){
            modifyType = modifyInfo.index;
            modifyValues = new String[] {modifyInfo.content};
            refreshField();
    }

    /**
     * Builds the address by joining the province and city values with no separator, skipping empty
     * ones. For example, "A" and "B" give "AB", and an empty province with city "B" gives "B". The
     * percent fills both the completion label and the round progress bar.
     */
    public void  showUserData(UserData data){
        degreeView.setText("个人资料完成度："+data.getPercent()+"%");
        phoneView .setText(data.getPhone());
        // The uid shown is the profile's own, and sex and nickname come from the loaded UserData,
        // so another user's profile shows that user's values.
        uidView.setText(userId);
        emailView.setText(data.getEmail());
        nameView.setText(data.getName());
        // Clears the placeholder so only the loaded sex shows.
        sexView.setHint("");
        sexView.setText(data.getSex());
        progressBar.setProgress(data.getPercent());
        String address="";
        if ( StringUtil2.isNotEmpty(data.getPid())){
            address=data.getPid();
        }
        if ( StringUtil2.isNotEmpty(data.getCity())){
            address+=data.getCity();
        }
        addressView.setText(address);
        birthdayView.setText(data.getBirthday());
        nicknameView.setText(data.getNickName());
        signView.setText(data.getSign());
    }

    public void bindViews(){
        dataLayout = (ScrollView) findView(R.id.data_layout);
        noShowLayout = (LinearLayout) findView(R.id.noshow_layout);
        degreeLayout = (RelativeLayout)findView( R.id.degree_layout);
        degreeView = (TextView) findView( R.id.degree_tv);
        progressBar = (RoundProgressBar)findView( R.id.progressbar);
        phoneLayout = (RelativeLayout)findView( R.id.phone_layout);
        phoneView = (TextView) findView( R.id.phone_tv);
        uidView=(TextView)findView(R.id.uid_tv);
        emailLayout = (RelativeLayout) findView( R.id.email_layout);
        emailView =(TextView) findView( R.id.email_tv);
        nameLayout =(RelativeLayout) findView( R.id.name_layout);
        nameView =(TextView) findView(R.id.name_tv);
        sexLayout = (RelativeLayout) findView( R.id.sex_layout);
        sexView = (TextView) findView(R.id.sex_tv);
        addressLayout = (RelativeLayout) findView( R.id.address_layout);
        addressView =(TextView)findView( R.id.address_tv);
        birthLayout = (RelativeLayout) findView( R.id.brith_layout);
        birthdayView = (TextView)findView( R.id.brith_tv);
        nicknameLayout = (RelativeLayout) findView( R.id.nickname_layout);
        nicknameView = (TextView) findView(R.id.nickname_tv);
        signLayout = (RelativeLayout) findView( R.id.sign_layout);
        signView =  (TextView)findView( R.id.sign_tv);
        codeLayout = (RelativeLayout) findView( R.id.code_layout);
        // Runs here because it needs the layouts just looked up.
        hideRestrictedItems();
    }

    /**
     * Trims each value before showing it. The nickname is also written to the session every time,
     * and the sex only when the viewed profile is the session user's own.
     */
    public void refreshField() {
        switch (modifyType) {
            case 14://昵称
                nicknameView.setText(modifyValues[0].trim());
                UserSession.setNickName(modifyValues[0].trim());
                break;
            case 13://姓名
                nameView.setText(modifyValues[0].trim());
                break;
            case 18://性别
                sexView.setText(modifyValues[0].trim());
                if ( userId.equals( UserSession.getUserId() )){
                    UserSession.setSex(modifyValues[0].trim());
                }
                break;
            case 15://手机
                phoneView.setText(modifyValues[0].trim());
                break;
            case 12://邮箱
                emailView.setText(modifyValues[0].trim());
                break;
            case 16://个性签名
                    signView.setText(modifyValues[0].trim());
                    // The trimmed signature goes out as the message object, and only when a
                    // handler was given.
                    Message msg =new Message();
                    msg.obj= modifyValues[0].trim();
                    if (updateHandler != null) {
                        updateHandler.sendMessage(msg);
                    }
                break;
            case 20://生日
                birthdayView.setText(modifyValues[0].trim());
                break;
            case 19://所在地
                // Shows the province and city names joined together, matching how showUserData
                // builds the address.
                addressView.setText(modifyValues[2].trim() +modifyValues[3].trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Records the click before it is dispatched.
        ViewClickTracker.onClick(view);
        switch (view.getId()){
            case R.id.name_layout://姓名
                // Name, signature, nickname and email open the edit screen prefilled with the
                // current text, while area, sex and birthday open dialogs in place.
                startModifyActivity(13, readText(nameView));
                break;
            case R.id.sign_layout://个性签名
                startModifyActivity(16,readText(signView));
                break;
            case R.id.nickname_layout://昵称
                startModifyActivity(14,readText(nicknameView));
                break;
            case R.id.email_layout://邮箱
                startModifyActivity(12,readText(emailView));
                break;
            case R.id.address_layout://所在地
                showAreaPicker();
                break;
            case R.id.sex_layout://性别
                showGenderPicker();
                break;
            case R.id.brith_layout://生日
                showBirthdayPicker();
                break;
            case R.id.code_layout://个人二维码信息
                // The QR screen gets this profile's uid and is skipped when no uid was given.
                if(userId != null){
                    Intent intent = new Intent(getActivity(), PersonalQRActivity.class);//跳转到二维码
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

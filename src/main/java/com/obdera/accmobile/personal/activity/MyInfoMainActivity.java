/*
 * Shows a user's profile page: a header with name, avatar, signature and follow and fan counts,
 * above a two-tab pager holding a home fragment and a personal-info fragment. The header is filled
 * from intent extras and then from a network load. Both are rerun when a "person_refresh" event
 * arrives. On the signed-in user's own page, tapping the avatar runs a chain: pick or shoot a
 * photo, crop and compress it, cache it under the session uid, upload it, save the returned URL,
 * send it as the new avatar, then reload the header through mHandler.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.request2.ImageUploadRequest;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.accmobile.message.ui.MessageMyFollowActivity;
import com.obdera.accmobile.message.ui.MessageUserFollowAndFansActivity;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.accmobile.personal.bean.PersonRefreshEvent;
import com.obdera.accmobile.personal.fragment.MyHomeFragment;
import com.obdera.accmobile.personal.fragment.PersonalInfoFragment;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.factory.OrderLoader;
import com.obdera.accmobile.personal.network.ModifyUserDataRequest;
import com.obdera.accmobile.personal.util.DataCallback;
import com.obdera.accmobile.personal.util.UploadResultParser;
import com.obdera.accmobile.personal.view.InfoVisibilityDialog;
import com.obdera.accmobile.personal.widget.ActionSheetBuilder;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.picture.cache.ImageFileCache;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AndroidVersion;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * <pre>
 *     desc   : 个人信息主页
 * </pre>
 */

public class MyInfoMainActivity extends TakePhotoFragmentActivity implements View.OnClickListener {
    private TextView nameView, signView, followCountView, fansCountView, myHomeTab, myDetailTab;
    private ImageView closeButton, isShowButton;
    private String uid;
    /**
     * Latest profile data; package-visible, set from the intent in readIntentExtras or by
     * loadHomeInfo, and the privacy dialog only opens once it is non-null.
     */
    MyHomeInfo homeInfo;
    private List<Fragment> fragments = new ArrayList<>();
    private MyHomeFragment<Object> homeFragment;
    private PersonalInfoFragment<Object> personalInfoFragment;
    private CircleImageView avatarView;
    private Context context;
    private ViewPager viewPager;
    /**
     * Selected tab index, 0 for home and 1 for details; both tab clicks and pager swipes write it
     * before calling updateTabSelection.
     */
    private int currentTab = 0;
    /**
     * Appended to the package name to form the FileProvider authority, which must match the
     * provider declared in the manifest.
     */
    private final String fileProviderSuffix = ".fileprovider";
    /**
     * Message 100 is sent by avatarUpdateCallback after the server accepts a new avatar. Every
     * other message is taken as a new signature with a String obj. The handler is passed to
     * PersonalInfoFragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // 头像修改成功，重新加载头像
                String headUrl = AppPreferences.getInstance2().getImageUrl(uid);
                Glide.with(context).load(headUrl).into(avatarView);
                // Clears the local file saved in takeSuccess now that the server copy is live,
                // then reloads the home tab so it also shows the new image.
                ImageFileCache.getInstance().clear(uid, context);
                if (homeFragment != null) {
                    homeFragment.loadData();
                }
            } else {
                String sign = (String) msg.obj;
                UserSession.setSign(sign);
                signView.setText(sign);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: readIntentExtras sets context and uid, which initViews passes to the
        // fragments and loadHomeInfo sends in its request.
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_myinfo_detail, null));
        readIntentExtras();
        initViews();
        bindClickListeners();
        loadHomeInfo();
        initImmersionBar();
    }

    @Subscriber(tag = "person_refresh")
    public void onEventMainThread(PersonRefreshEvent mPersonRefreshEven) {
        // Refetches the header whenever a "person_refresh" event is posted, so edits made
        // elsewhere show up here.
        loadHomeInfo();
    }

    private void initImmersionBar() {
        // On systems without translucent status bars the default bar is left as is.
        if (!AndroidVersion.supportsTranslucentStatus()) {
            return;
        }
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.blue_249ff6)
                .fitsSystemWindows(true).statusBarDarkFont(true, 0.1f).init();
    }

    private void readIntentExtras() {
        // Set first because loadHomeInfo and the click handlers use this field as their Context.
        context = this;
        Intent mIntent = getIntent();
        uid = mIntent.getStringExtra("uid");
        // The passed-in homeInfo is used only when viewing one's own profile; for anyone else the
        // header stays empty until loadHomeInfo returns.
        if (StringUtil2.isNotEmpty(uid) && uid.equals(UserSession.getUid())) {
            homeInfo = (MyHomeInfo) mIntent.getSerializableExtra("homeInfo");
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.myinfo_vp);
        closeButton = findViewById(R.id.close_img);
        isShowButton = findViewById(R.id.isShow_img);
        nameView = findViewById(R.id.user_name_tv);
        signView = findViewById(R.id.tv_sign);
        followCountView = findViewById(R.id.carenum_tv);
        fansCountView = findViewById(R.id.fans_tv);
        avatarView = findViewById(R.id.iv_user_touxiang);
        myHomeTab = findViewById(R.id.myhome_tv);
        myDetailTab = findViewById(R.id.mydetail_tv);


        homeFragment = new MyHomeFragment<>(uid);
        personalInfoFragment = new PersonalInfoFragment<>(mHandler, uid);
        fragments.add(homeFragment);
        fragments.add(personalInfoFragment);
        // The adapter keeps the same list instance, so page 0 is the home fragment and page 1 the
        // info fragment, matching currentTab values.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), (ArrayList) fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // Only the owner can change the avatar, so the click listener that leads to
        // showAvatarPicker is attached only here.
        if (UserSession.getUid().equals(uid)){
            avatarView.setOnClickListener(this);
        }

        if (homeInfo != null) {
            fillHeaderInfo(homeInfo);
        }
    }

    /**
     * Fast first fill from intent data: the name comes from the session user name and the avatar
     * from the cached preference URL. A load failure falls back to a gender-based placeholder.
     */
    private void fillHeaderInfo(MyHomeInfo info) {
        nameView.setText(UserSession.getUserName());
        int placeHolderImageId = UserSession.getGender().equals("女") ? R.drawable.def_nv : R.drawable.def_nan;
        String headUrl = AppPreferences.getInstance2().getImageUrl(uid);
        Glide.with(ModelApplication.getInstance().getApplicationContext()).load(headUrl).error(placeHolderImageId).into(avatarView);
        // Signature priority: remark from the server, then the session signature, then a fixed
        // default text.
        if (StringUtil2.isNotEmpty(info.getRemark())) {
            signView.setText(info.getRemark());
        } else if (!TextUtil.isEmpty(UserSession.getSign())) {
            signView.setText(UserSession.getSign());
        } else {
            signView.setText("主人很懒，什么也没有留下");
        }
        followCountView.setText("关注  " + info.getFollowCount());
        fansCountView.setText("粉丝  " + info.getFollowMeCount());
    }

    protected void bindClickListeners() {
        closeButton.setOnClickListener(this);
        isShowButton.setOnClickListener(this);
        myHomeTab.setOnClickListener(this);
        myDetailTab.setOnClickListener(this);
        followCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
    }

    /**
     * Fills the header from freshly loaded data; unlike fillHeaderInfo it takes the nickname and
     * the avatar URL from the response itself, and also hands the data to the home fragment.
     */
    public void refreshHomeInfo(MyHomeInfo homeInfo) {
        if (homeFragment != null) {
            homeFragment.setHomeInfo(homeInfo);
        }
        nameView.setText(UserSession.getNickName());
        int placeHolderImageId = UserSession.getGender().equals("女") ? R.drawable.def_nv : R.drawable.def_nan;
        String url = homeInfo.getMemImg();
        Glide.with(ModelApplication.getInstance().getApplicationContext()).load(url).error(placeHolderImageId).into(avatarView);
        if (StringUtil2.isNotEmpty(homeInfo.getRemark())) {
            signView.setText(homeInfo.getRemark());
        } else if (!TextUtil.isEmpty(UserSession.getSign())) {
            signView.setText(UserSession.getSign());
        } else {
            signView.setText("主人很懒，什么也没有留下");
        }
        followCountView.setText("关注  " + homeInfo.getFollowCount());
        fansCountView.setText("粉丝  " + homeInfo.getFollowMeCount());
    }

    protected void loadHomeInfo() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams myinfoParams = PersonalApi.MYINFO_URL;
            // Adds the viewed user's uid to the shared request parameters before the loader
            // starts.
            myinfoParams.addParam("uid", uid);
            OrderLoader orderLoader = new OrderLoader<>(myinfoParams, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        List<MyHomeInfo> infos = result.getData();
                        // A successful reply with no items leaves the header unchanged and shows
                        // no message; only the first item is used.
                        if (infos == null || infos.size() <= 0) {
                            return;
                        }
                        homeInfo = infos.get(0);
                        if (homeInfo != null) {
                            refreshHomeInfo(homeInfo);
                        }
                    } else {
                        ToastUtil.showShort(context, "获取失败");
                    }

                }
            });
            orderLoader.start();
        } else {
            // With no network nothing is requested and the header keeps whatever it already shows.
            ToastUtil.showShort(this, "请连接网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before super, so the base photo activity never sees cancelled or
        // failed results.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Results with code 9076 carry a ModifyInfo extra under "modify_info" for the info
        // fragment; after applying it the IM member data is pushed again.
        if (requestCode == 9076) {
            ModifyInfo modifyInfo = (ModifyInfo) data.getSerializableExtra("modify_info");
            personalInfoFragment.onModifyResult(modifyInfo);
            //IM 更新个人信息，修改成功之后更新im数据
            importImMemberInfo();
        }
        // Other results, such as photo pick and crop, go on to the base class, which reports back
        // through takeSuccess or takeFail; exceptions there are printed, not rethrown.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Moves the pager to the page it reports as selected, then syncs currentTab and the
            // tab colors so swipes and tab taps stay in step.
            viewPager.setCurrentItem(pos);
            currentTab = pos;

            updateTabSelection();
        }
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the tracker before it is handled.
        ViewClickTracker.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            //关闭
            case R.id.close_img:
                finish();
                break;
            //隐私设置
            case R.id.isShow_img:
                InfoVisibilityDialog<Object> myInfoIsShowDialog = new InfoVisibilityDialog<>(context, R.style.MyDialogStyle);
                // The dialog is built on each click but shown only once profile data has loaded.
                if (homeInfo != null) {
                    String s = AppPreferences.getInstance2().getIsShowPersonInfo();
                    int showState = 0;
                    // The stored setting is parsed as an int; if parsing fails showState stays 0.
                    // When the setting is empty setShowState is skipped and the dialog keeps its
                    // own default.
                    if (StringUtil2.isNotEmpty(s)) {
                        try {
                            showState = Integer.parseInt(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(">>MyInfoIsShowDialog", e.getMessage());
                        }
                        myInfoIsShowDialog.setShowState(context, showState);
                    }
                    myInfoIsShowDialog.show();
                }
                break;
            //我的关注
            case R.id.carenum_tv:
                // The owner sees their own follow screen; anyone else's page opens the shared
                // follow/fans screen with 0, while the fans counter below passes 1.
                if (UserSession.getUid().equals(uid)) {
                    intent = new Intent(this, MessageMyFollowActivity.class);
                } else {
                    intent = MessageUserFollowAndFansActivity.createIntent(this, uid, 0);
                }
                break;
            //我的粉丝
            case R.id.fans_tv:
                intent = MessageUserFollowAndFansActivity.createIntent(this, uid, 1);
                break;
            case R.id.myhome_tv:
                currentTab = 0;
                updateTabSelection();
                break;
            case R.id.mydetail_tv:
                currentTab = 1;
                updateTabSelection();
                break;
            case R.id.iv_user_touxiang:
                showAvatarPicker();
                break;
            default:
                break;
        }
        // Only the follow and fan branches set an intent, so other clicks start nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void updateAvatar(String imgPath) {
        // Sends the uploaded URL as field "imgurl" to the modify-user-data endpoint; the reply
        // arrives in avatarUpdateCallback.
        RequestParams modifyUserDataParams = PersonalApi.Modify_UserData_ICON;
        modifyUserDataParams.addParam("type", "imgurl");
        modifyUserDataParams.addParam("value", imgPath);
        String apiUrl = new PersonalUrlProvider().getInstance().getPostUrl(modifyUserDataParams);
        Map<String, String> params = new PersonalUrlProvider().getInstance().buildParams(modifyUserDataParams);
        ModifyUserDataRequest modifyUserDataRequest = new ModifyUserDataRequest(apiUrl, params);
        modifyUserDataRequest.setCallback(avatarUpdateCallback);
        modifyUserDataRequest.send();
    }

    private DataCallback<String> avatarUpdateCallback = new DataCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // The loading dialog opened in uploadAvatarImage is closed first, so it never stays
            // open, even if the activity is going away.
            DialogHelper.hideLoading(MyInfoMainActivity.this);
            // isDestroyed exists only from API 17, so older systems check isFinishing alone;
            // either way no UI message is posted to a dying activity.
            if (Build.VERSION.SDK_INT >= 17) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
            } else if (isFinishing()) {
                return;
            }

            Message msg = mHandler.obtainMessage();
            msg.what = 100;
            mHandler.sendMessage(msg);

        }

        @Override
        public void onError(String error) {
            DialogHelper.hideLoading(MyInfoMainActivity.this);
        }
    };

    private void uploadAvatarImage() {
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                DialogHelper.showLoading(this, "正在上传图片...");
                // Uploads the file takeSuccess just saved in the image cache under the session
                // uid.
                File avatarFile = ImageFileCache.getInstance().getImageFile(UserSession.getUid(), this);
                String imagePath = avatarFile.toString();
                List<String> paths = new ArrayList<>();
                paths.add(imagePath);
                ImageUploadRequest imageUploadRequest = new ImageUploadRequest(paths, null, context);
                imageUploadRequest.setCallback(imageUploadCallback);
                imageUploadRequest.startUpload();
            } else {
                // Offline, only a toast is shown and no loading dialog is opened.
                ToastUtil.showToast(getApplicationContext(), R.string.global_no_internet, 1);
            }
        } catch (Exception e) {
            Logger.error("MyInfoMainActivity", e.toString());
        }
    }

    private ResultCallback<String> imageUploadCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String json) {
            String username = UserSession.getUid();
            List<String> imgUrl = UploadResultParser.parseUrls(json);
            // An upload reply with no URLs is handled like a network failure, which closes the
            // loading dialog.
            if (imgUrl.isEmpty()) {
                onFailure();
                return;
            }
            String mImgUrl = imgUrl.get(0);
            // The first URL is saved before the profile update, so the handler can read it once
            // the server confirms.
            AppPreferences.getInstance2().setImageUrl(username, mImgUrl);
            updateAvatar(mImgUrl);
        }

        @Override
        public void onFailure() {
            DialogHelper.hideLoading(MyInfoMainActivity.this);
            ToastUtil.showShort(MyInfoMainActivity.this, "网络异常，上传图片失败");
        }
    };

    private void showAvatarPicker() {
        // A fresh timestamp-named JPEG under external storage "/temp/" receives the camera shot;
        // missing parent folders are created first.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis()
                + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri;
        // 参数2是在Androidmanifest.xml中定义的provider的authorities属性
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + fileProviderSuffix, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        TakePhoto takePhoto = getTakePhoto();
        // Compression caps the result at 100 × 1024 = 102400 bytes and 160 pixels, and keeps the
        // raw file.
        int max = 100 * 1024;
        int maxPixel = 160;
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(max)
                .setMaxPixel(maxPixel)
                .enableReserveRaw(true).create(), false);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true).setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        final Uri finalImageUri = imageUri;
        // The sheet cannot be dismissed by back or outside taps. The item labelled by cancel
        // shoots a photo into finalImageUri; the one labelled by change picks one gallery image.
        // Both crop.
        ActionSheetBuilder creator = new ActionSheetBuilder(this);
        String cancel = "拍照";
        String change = "相册";
        creator.build()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addItem(cancel, ActionSheetBuilder.DialogColor.Black, new ActionSheetBuilder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        takePhoto.onPickFromCaptureWithCrop(finalImageUri, buildCropOptions());

                    }
                })
                .addItem(change, ActionSheetBuilder.DialogColor.Black, new ActionSheetBuilder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        takePhoto.onPickMultipleWithCrop(1, buildCropOptions());

                    }
                })
                .show();
    }

    /**
     * Aspect 160:160 gives a 1:1 square crop for the round avatar view.
     */
    private CropOptions buildCropOptions() {
        int size = 160;
        CropOptions.Builder cropOptionsBuilder = new CropOptions.Builder();
        cropOptionsBuilder.setAspectX(size).setAspectY(size);
        cropOptionsBuilder.setWithOwnCrop(false);
        return cropOptionsBuilder.create();
    }

    private void updateTabSelection() {
        // Highlights the chosen tab, blackens the other and moves the pager; values other than 0
        // and 1 change nothing.
        switch (currentTab) {
            case 0:
                myHomeTab.setTextColor(getResources().getColor(R.color.main_color));
                myDetailTab.setTextColor(getResources().getColor(R.color.black));
                viewPager.setCurrentItem(0);
                break;
            case 1:
                myDetailTab.setTextColor(getResources().getColor(R.color.main_color));
                myHomeTab.setTextColor(getResources().getColor(R.color.black));
                viewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Serializable so it can travel as the "modify_info" intent extra read in onActivityResult.
     */
    public static class ModifyInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int gravity;
        public String content;
        public int index;

        public ModifyInfo() {
        }

        public ModifyInfo(int gravity, String content, int index) {
            this.gravity = gravity;
            this.content = content;
            this.index = index;
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // Uses the compressed copy of the first image; the picker was limited to a single image.
        String imgUrl = result.getImages().get(0).getCompressPath();
        LogUtil.debug(">>>>takeSuccess imageUrl = " + imgUrl);
        try {
            // The picked image is decoded and saved into the cache under the session uid. If the
            // file is missing the error is printed and the upload still runs.
            File file = new File(imgUrl);
            FileInputStream fin = new FileInputStream(file);
            Bitmap bm = BitmapFactory.decodeStream(fin);
            ImageFileCache.getInstance().saveBitmap(UserSession.getUid(), bm, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        uploadAvatarImage();

    }

    /***
     * IM 更新个人信息，修改成功之后更新im数据
     */
    private void importImMemberInfo() {
        MessageRequestTask<GsonCommonRes> messageRequestTask = new MessageRequestTask<>(
                MessageApi.MESSAGE_IMPORT_MEMBER, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                GsonCommonRes gsonCommonRes = null;
                boolean isImportSuccess = false;
                // Import counts as done only when the reply has at least one item whose code is 0
                // or 1; either way the outcome is only logged.
                if (result.getSuccess()) {
                    List<GsonCommonRes> gsonCommonResList = result.getData();
                    if (gsonCommonResList.size() > 0) {
                        gsonCommonRes = gsonCommonResList.get(0);
                        int code = gsonCommonRes.getCode();
                        if (code == 0 || code == 1) {
                            isImportSuccess = true;
                        }
                    }
                }
                String msg = "imImportMember: IM 导入网校用户信息";
                if (isImportSuccess) {
                    msg += "成功";
                } else {
                    msg += "失败 msg : " + (gsonCommonRes == null ? "is null" : gsonCommonRes.getMsg());
                }
                Logger.log("", msg);
            }
        });
        messageRequestTask.start();
    }

}

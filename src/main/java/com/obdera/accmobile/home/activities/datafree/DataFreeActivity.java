/*
 * Shows a free-materials screen where the user picks a course from a bottom-sheet list, sees its
 * update date and contact line, and gets a three-column grid of material types loaded for that
 * course. FaqApi callbacks store their results in fields and post Messages to the handler, which
 * pushes the type list into the adapter. Two flags, loggedIn and shared, decide which action
 * buttons show; updateButtons re-applies them after a login event, an SDK share callback or a
 * share-success bus event. Preview and receive open other screens with the selected course id and
 * name. At start, two share images are written to external storage once write permission is held.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.stat.ActivityLauncher;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.TutoringListResponse;
import com.obdera.accmobile.faq.reponse.TypeListByCourseEduIdResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.adapter.DataFreeTypeAdapter;
import com.obdera.accmobile.home.entity.BottomDialogItemBean;
import com.obdera.accmobile.home.entity.ShareEvent;
import com.obdera.accmobile.home.widget.FullyGridLayoutManager;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogItemListener;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the click listener for the course-select row and all four action buttons, dispatched
 * by view id in onClick.
 */
public class DataFreeActivity extends BaseModelActivity implements View.OnClickListener {
    TextView nameText;
    ImageView spinnerIcon;
    LRecyclerView contentView;
    LinearLayout wechatLayout;
    View divider;
    RelativeLayout selectLayout;
    TextView wechatText;
    TextView timeText;
    Button previewButton;
    Button receiveButton;
    Button shareButton;
    Button loginButton;
    /**
     * Set only by a code-1 course response with at least one entry; until then it stays null and
     * the course picker opens empty.
     */
    List<TutoringListResponse.CourseEduListBean> courseEduList;
    /**
     * Written inside the network callback and read in handleMessage, so the posted message is what
     * carries a new list to the adapter.
     */
    List<TypeListByCourseEduIdResponse.TypeListBean> typeList;
    DataFreeTypeAdapter adapter;
    LRecyclerViewAdapter lrAdapter;
    /**
     * onRequestPermissionsResult compares against this field, so it must equal the code
     * checkPermission passed when it asked.
     */
    public int requestCode = 1;
    /**
     * Both flags start false, so before any event only the login button or the share button can be
     * visible.
     */
    private Boolean loggedIn = false;
    private Boolean shared = false;
    private boolean spinnerOpen = false;
    /**
     * courseEduId and courseEduName are set together when a course is chosen; an empty name is
     * what blocks preview and receive.
     */
    private int courseEduId;
    private String courseEduName;
    /**
     * Created in initData; onActivityResult does nothing while this is still null.
     */
    private IUiListener shareListener;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, and setItems runs there whatever thread the network callback used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 5 reaches the adapter; the other codes posted by the two loaders change no
            // view here.
            if (msg.what == 5) {
                adapter.setItems(typeList);
            }
        }
    };

    /**
     * Fetches the type entries for one course. Code 1 stores the list and posts 5, any other code
     * posts 6, and a null or empty data list posts nothing, so the grid keeps its earlier items.
     */
    private void loadTypeList(int courseId) {
        FaqApi.getInstance().getTypeByCourseEduId(courseId, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    // Only the first element of the result data is read, cast to the type-list
                    // response.
                    TypeListByCourseEduIdResponse response = (TypeListByCourseEduIdResponse) result.getData().get(0);
                    Message message = null;
                    if (response.getCode() == 1) {
                        typeList = response.getTypeList();
                        message = handler.obtainMessage();
                        message.what = 5;
                    } else {
                        message = handler.obtainMessage();
                        message.what = 6;
                    }
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Logged in and shared shows preview and receive only; logged in but not shared shows share
     * only; not logged in shows login only, whatever shared is. The early return stops the two
     * trailing GONE calls from hiding preview and receive again.
     */
    private void updateButtons(Boolean loggedIn, Boolean shared) {
        if (loggedIn) {
            if (shared) {
                loginButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                previewButton.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.VISIBLE);
                return;
            } else {
                loginButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            }
        } else {
            loginButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);

        }
        previewButton.setVisibility(View.GONE);
        receiveButton.setVisibility(View.GONE);

    }

    private void loadCourseList() {
        // Captured so the callback can check whether the screen is still alive before it touches
        // fields.
        final DataFreeActivity activity = this;
        FaqApi.getInstance().getCourseEdu(new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    TutoringListResponse info = (TutoringListResponse) result.getData().get(0);
                    // isDestroyed exists only from API 17, so older devices can only check
                    // isFinishing.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    } else {
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                    Message msg = null;
                    // A code-1 reply with an empty list is handled like a failed reply: both post
                    // 400 and leave courseEduList unchanged.
                    if (info != null && info.getCode() == 1) {
                        if (info.getCourseEduList().size() > 0) {
                            courseEduList = info.getCourseEduList();
                            msg = handler.obtainMessage();
                            msg.what = 300;
                        } else {
                            msg = handler.obtainMessage();
                            msg.what = 400;
                        }
                    } else {
                        msg = handler.obtainMessage();
                        msg.what = 400;
                    }
                    if (msg != null) {
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Writes the images at once if write access is already held; otherwise asks for write and read
     * together, and the answer returns to onRequestPermissionsResult under requestCode.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(DataFreeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            saveShareImages();
        } else {
            ActivityCompat.requestPermissions(DataFreeActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                            .permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }


    /**
     * Builds one fixed share message and four target items; when an item is tapped, its type
     * string picks the target in ActivityLauncher.shareTo. shareListener is passed along so a
     * completed SDK share can set shared.
     */
    private void showShareDialog() {
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setUrl("http://m.share.example/zhuanti/2017newApp/index.shtml");
        shareMessage.setTitle("推荐会计学习应用");
        shareMessage.setContent("你对考试了解多少？这里有全面的备考资料，快来免费领取慢慢看~");
        List<BottomDialogItemBean> datas = new ArrayList<>();
        datas.add(new BottomDialogItemBean("WeChart", "微信好友", context.getResources().getDrawable(R.drawable.btn_share_wx), null, 0, null, null, null));
        datas.add(new BottomDialogItemBean("WeChartCircle", "微信朋友圈", context.getResources().getDrawable(R.drawable.btn_share_pyq), null, 0, null, null, null));
        datas.add(new BottomDialogItemBean("QQ", "QQ", context.getResources().getDrawable(R.drawable.btn_share_qq), null, 0, null, null, null));
        datas.add(new BottomDialogItemBean("Qzone", "QQ空间", context.getResources().getDrawable(R.drawable.btn_share_qzone), null, 0, null, null, null));
        final BottomDialogBuilder builder = new BottomDialogBuilder(this, 1);
        builder.setTitle("分享到").setLayoutType(0).setItems(datas, new BottomDialogItemListener() {
            @Override
            public void onItemClick(BottomDialogItemBean data) {
                if (data != null) {
                    String type = data.getType();
                    // Same API 17 split as loadCourseList: newer devices skip sharing once the
                    // activity is destroyed.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!isDestroyed()) {
                            ActivityLauncher.shareTo("share_image", DataFreeActivity.this, shareMessage, type, shareListener);
                        }
                    } else {
                        ActivityLauncher.shareTo("share_image", DataFreeActivity.this, shareMessage, type, shareListener);
                    }
                }
                // The sheet closes on every tap, even when the tapped item is null.
                builder.dismiss();
            }
        }).setLocationVisible(true).show();
    }

    /**
     * Sends the same two extras, under the same keys, as openPreview.
     */
    private void openReceive() {
        Intent intent = new Intent(this, AcceptActivity.class);
        intent.putExtra("data_free_courseeduid", courseEduId);
        intent.putExtra("data_free_course_eduName", courseEduName);
        startActivity(intent);
    }

    private void openDownloadHistory() {
        Intent intent = new Intent(this, DataFreeDownLoadHistoryActivity.class);
        startActivity(intent);
    }

    private void openLogin() {
        LoginHelper.openLoginPage(this);
    }

    private void openPreview() {
        Intent intent = new Intent(this, OnlinePreviewActivity.class);
        intent.putExtra("data_free_courseeduid", courseEduId);
        intent.putExtra("data_free_course_eduName", courseEduName);
        startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_data_free_layout);
        // Registers the tagged subscribers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void findViews() {
        // titleBar is supplied by BaseModelActivity; its right button opens the download history.
        titleBar.getTitle_text().setText("免费资料");
        titleBar.getRight_button().setText("下载历史");
        nameText = (TextView) findViewById(R.id.tv_data_free_name);
        spinnerIcon = (ImageView) findViewById(R.id.ib_data_free_spinner);
        contentView = (LRecyclerView) findViewById(R.id.lrv_data_free_content);
        timeText = (TextView) findViewById(R.id.tv_data_free_time);
        wechatText = (TextView) findViewById(R.id.tv_data_free_wchart);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_data_free_wchart);
        divider = findViewById(R.id.ll_data_free_line);
        selectLayout = (RelativeLayout) findViewById(R.id.rl_data_free_select);
        previewButton = (Button) findViewById(R.id.btn_data_free_preview);
        receiveButton = (Button) findViewById(R.id.btn_data_free_receive);
        shareButton = (Button) findViewById(R.id.btn_data_free_share);
        loginButton = (Button) findViewById(R.id.btn_data_free_login);

        // The time, contact and divider rows stay hidden until a course is chosen in
        // onSpinerClicked.
        timeText.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // Three columns with auto-measure off; pull-to-refresh is disabled, so the grid changes
        // only through the handler.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(false);
        contentView.setLayoutManager(manager);
        contentView.setPullRefreshEnabled(false);
        contentView.setHasFixedSize(false);
        adapter = new DataFreeTypeAdapter(this);
        lrAdapter = new LRecyclerViewAdapter(adapter);
        contentView.setAdapter(lrAdapter);
        // Reads login state here so the first render shows the right buttons; initData reads it
        // again.
        loggedIn = UserSession.isLogin();
        updateButtons(loggedIn, shared);
        // Running this at the end of view setup means the share images are written on first launch
        // once permission is held.
        checkPermission();
    }

    /**
     * Decodes two drawables at half width and height (inSampleSize 2 turns 800x600 into 400x300)
     * and writes each as PNG to a fixed name in the external storage root. PNG is lossless, so the
     * quality value 100 has no effect.
     */
    protected void saveShareImages() {
        // 保存本地图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap wx = BitmapFactory.decodeResource(getResources(), R.drawable.share_wechart, options);
        String wx_sd_uri = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_local_image_wx.png";
        File wx_file = new File(wx_sd_uri);
        // An existing file is kept as it is, so later calls do not rewrite it; an IOException is
        // only printed, and the second image is still tried.
        if (!wx_file.exists()) {
            try {
                wx_file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(wx_file);
                wx.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bitmap qq = BitmapFactory.decodeResource(getResources(), R.drawable.share_qq_qzone, options);
        String qq_sd_uri = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_local_image_qq.png";
        File qq_file = new File(qq_sd_uri);
        if (!qq_file.exists()) {
            try {
                qq_file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(qq_file);
                qq.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void prepare() {

    }

    @Override
    protected void setListeners() {
        // Both title-bar handlers call the click tracker before acting: left closes the screen,
        // right opens the download history.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                openDownloadHistory();
            }
        });

        selectLayout.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadCourseList();
        loggedIn = UserSession.isLogin();
        // Only onComplete changes state, setting shared and refreshing the buttons; cancel and
        // error just log, so the share button stays visible.
        shareListener = new IUiListener() {

            @Override
            public void onCancel() {
                Log.d(tag, "onCancel: ");
            }

            @Override
            public void onComplete(Object o) {
                Log.d(tag, "onComplete: ");
                shared = true;
                updateButtons(loggedIn, shared);
            }

            @Override
            public void onError(UiError error) {
                Log.d(tag, "onError: ");
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Every result goes to the Tencent SDK with shareListener so it can fire the listener; for
        // the request and response code pairs checked below, the data also goes to
        // handleResultData.
        super.onActivityResult(requestCode, responseCode, intent);
        if (shareListener == null) {
            return;
        }
        Tencent.onActivityResultData(requestCode, responseCode, intent, shareListener);
        // 实现回调访问
        if (requestCode == 10100
                && (responseCode == 10103 || responseCode == 10104 || responseCode == 11103)) {
            Tencent.handleResultData(intent, shareListener);
        }

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Preview and receive need a chosen course and show a toast otherwise; share and login
        // have no precondition here.
        switch (v.getId()) {
            case R.id.rl_data_free_select:
                onSpinerClicked();
                break;
            case R.id.btn_data_free_preview:
                if (!TextUtils.isEmpty(courseEduName)) {
                    openPreview();
                } else {
                    ToastUtils.showToast("请选择辅导");
                }
                break;
            case R.id.btn_data_free_receive:
                if (!TextUtils.isEmpty(courseEduName)) {
                    openReceive();
                } else {
                    ToastUtils.showToast("请选择辅导");
                }
                break;
            case R.id.btn_data_free_share:
                showShareDialog();
                break;
            case R.id.btn_data_free_login:
                openLogin();
                break;
        }
    }

    /**
     * Marks the picker open, swaps in the closed-triangle icon, and lists one item per loaded
     * course. Choosing an item shows its name, date and contact, stores its id and name, restores
     * the icon and loads that course's types.
     */
    private void onSpinerClicked() {

        spinnerOpen = true;
        spinnerIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable
                .triangle_close));
        List<BottomDialogItemBean> datas = new ArrayList<>();
        if (courseEduList != null && courseEduList.size() > 0) {
            for (int i = 0; i < courseEduList.size(); i++) {
                TutoringListResponse.CourseEduListBean courseEduListBean = courseEduList.get(i);
                // Holds the course name, which goes into the item's name slot.
                String courseEduIdString = courseEduListBean.getCourseEduName();
                int courseEduId = courseEduListBean.getCourseEduId();
                String weichatName = courseEduListBean.getWeixinName();
                String weiChart = courseEduListBean.getWeixin();
                String timeStr = courseEduListBean.getUpdateDate();
                // The argument order has to match what the getters in the selection listener below
                // read back.
                datas.add(new BottomDialogItemBean(null, null, null, timeStr, courseEduId, weiChart,
                        courseEduIdString, weichatName));
            }
        }
        final BottomDialogBuilder builder = new BottomDialogBuilder(this, 0);
        builder.setTitle("请选择辅导").setLayoutType(1).setItems(datas, new BottomDialogItemListener() {
            @Override
            public void onItemClick(BottomDialogItemBean data) {
                if (data != null) {
                    nameText.setText(data.getCourseEduName());
                    builder.dismiss();
                    spinnerIcon.setBackgroundDrawable(context.getResources().getDrawable(R
                            .drawable.triangle));
                    // Stored before loadTypeList runs, so preview and receive use the course whose
                    // types were requested.
                    courseEduId = data.getCourseEduId();
                    courseEduName = data.getCourseEduName();
                    timeText.setVisibility(View.VISIBLE);
                    wechatLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    timeText.setText("(资料包更新于" + data.getUpdateDate() + ")");
                    // Combines the contact name and contact id into one label from the chosen
                    // item.
                    wechatText.setText(data.getWeixinName() + "(微信号：" + data.getWeixin() +
                            ")");
                    // 加载typelist
                    loadTypeList(courseEduId);
                }
            }

        }).show();


    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the bus no longer calls into a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Bus path for a share finishing outside the SDK listener; it sets shared the same way
     * onComplete does.
     */
    @Subscriber(tag = "share_wechart_success")
    public void onEventMainThread(ShareEvent message) {
        Log.d(tag, "onComplete: share wchart success");
        shared = true;
        updateButtons(loggedIn, shared);
    }


    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginUserEvent message) {
        loggedIn = UserSession.isLogin();
        updateButtons(loggedIn, shared);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveShareImages();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}

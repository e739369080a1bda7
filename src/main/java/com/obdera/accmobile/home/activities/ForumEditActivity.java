/*
 * Edits and submits either a new forum post or a reply, choosing the mode from the title extra:
 * "发表回帖" hides the subject and category rows and posts content against noteId, while any other
 * title needs a subject, content and a category and posts against forumId. Picked or captured
 * images reach imagePaths through onActivityResult, and refreshImages rebuilds the thumbnail strip
 * with preview and delete actions. Categories are fetched over Volley, parsed from XML and passed
 * to the main-thread handler as message 1, which opens a selection popup whose callback fills
 * selectedClasses. Submission runs on a ForumPostThread that answers on the same handler with
 * message 1234, so loadData must have created the handler before either flow starts.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.faq.ask.FaqCameraHelper;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.home.forum.ForumUrlFactory;
import com.obdera.accmobile.home.forum.ForumUrlType;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewPopup;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.notice.callback.ClassListCallback;
import com.obdera.accmobile.notice.dialog.ClassSelectPopup;
import com.obdera.accmobile.notice.entity.ClassBean;
import com.obdera.accmobile.notice.parser.NoticeXmlParser;
import com.obdera.accmobile.notice.submit.ForumPostThread;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛写新帖，回帖
 */

public class ForumEditActivity extends BaseModelActivity implements View.OnClickListener {
    private EditText contentEdit;
    private FaqCameraHelper imagePicker;
    private EditText titleEdit;
    private GridView imageGrid;
    private String title;
    private LoadingDialog loadingDialog;
    /**
     * Shared by the picker dialog, the preview popup and the submitted FaqAskInfo; a picker result
     * replaces the whole list rather than adding to it.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    private ForumPostThread submitTask;
    private LinearLayout imageLayout;
    private RelativeLayout addImageLayout;
    private String forumId;
    private String noteId;
    private RelativeLayout subjectLayout;
    private TextView subjectText;
    private ImagePreviewPopup imagePopup;
    private ClassSelectPopup classPopup;
    private Handler handler;
    private ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
    private List<ClassBean> selectedClasses = new ArrayList<ClassBean>();

    /**
     * Closes the popup first, and an empty or null selection keeps the earlier choice. The subject
     * label joins each class name followed by a space, e.g. two classes "A" and "B" give "A B ".
     */
    ClassListCallback classCallback = new ClassListCallback() {

        @Override
        public void onClassesSelected(List<ClassBean> selClass) {
            dismissClassPopup();
            if (selClass == null || selClass.size() <= 0) {
                return;
            }
            selectedClasses = selClass;

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedClasses.size(); i++) {
                sb.append(selectedClasses.get(i).getClassName() + " ");
            }

            subjectText.setText(sb.toString());

        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_forumedit_layout);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        forumId = getIntent().getStringExtra("forumId");
        noteId = getIntent().getStringExtra("noteId");

    }

    @Override
    protected void findViews() {
        // titleBar is inherited from the base activity, not assigned in this class.
        titleBar.getTitle_text().setText(title);
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setText("提交");

        contentEdit = (EditText) findViewById(R.id.et_notice_content);
        titleEdit = (EditText) findViewById(R.id.et_notice_tittle);
        imageGrid = (GridView) findViewById(R.id.gv_notice_img);
        imageLayout = (LinearLayout) findViewById(R.id.rl_faq_askimage);
        addImageLayout = (RelativeLayout) findViewById(R.id.rl_faq_askimageadd);

        subjectLayout = (RelativeLayout) findViewById(R.id.subjectLayout);
        subjectText = (TextView) findViewById(R.id.subject);

        // Reply mode needs no subject or category, so those inputs are hidden and submit passes
        // null for them.
        if ("发表回帖".equals(title)) {
            titleEdit.setVisibility(View.GONE);
            subjectLayout.setVisibility(View.GONE);
        }

        imagePicker = new FaqCameraHelper(this, null);

    }

    public void showLoading() {
        // Skips the dialog when the activity is finishing, so it is not attached to a window that
        // is going away.
        if (ForumEditActivity.this == null || ForumEditActivity.this.isFinishing()) {
            return;
        }
        // Each call builds a fresh dialog; hideLoading dismisses only the one held in this field
        // and then clears it.
        loadingDialog = new LoadingDialog(ForumEditActivity.this);
        loadingDialog.setMessage("正在提交，请稍候...").setHorizontalLayout(false).show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);

        titleEdit.addTextChangedListener(titleWatcher);
    }

    private TextWatcher titleWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a warning: text over 60 characters is kept as typed, and submit does not check
            // the length.
            if (s.length() > 60) {
                ToastUtil.showToast(ForumEditActivity.this, "标题最多支持输入60个字!", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void loadData() {
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so the network and submit threads can post UI work through it.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //获取分类列表
                        Bundle data = msg.getData();
                        // Replaces the current list before showing it; a popup left over from an
                        // earlier fetch is reused only while it is still showing.
                        classBeans = (ArrayList<ClassBean>) data.getSerializable("classBeanList");
                        //显示分类列表
                        showClassPopup();
                        break;

                    // Submission result from ForumPostThread. arg1 1 shows the message and closes
                    // the editor, -10086 just drops the dialog, and any other code shows the
                    // message and keeps the form for another try. The task reference is cleared in
                    // every case.
                    case 1234:
                        hideLoading();
                        switch (msg.arg1) {
                            case 1:
                                ToastUtil.showCentered(ForumEditActivity.this, (String) msg.obj);
                                finish();
                                break;
                            case -10086:
                                break;

                            default:
                                ToastUtil.showCentered(ForumEditActivity.this, (String) msg.obj);
                                break;
                        }
                        if (submitTask != null) {
                            submitTask = null;
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.bar_left_btn:
                // An open image preview is closed first and the editor stays open.
                if (imagePopup != null && imagePopup.isShowing()) {
                    imagePopup.dismiss();
                    return;
                }
                finish();
                break;
            case R.id.bar_right_btn:
                String askContent = contentEdit.getText().toString().trim();
                String askTitle = titleEdit.getText().toString().trim();
                String message = "";
                if ("发表回帖".equals(title)) {
                    // Reply mode only requires non-empty trimmed content.
                    if ("".equals(askContent)) {
                        ToastUtil.showShort(ForumEditActivity.this, "请输入内容");
                    } else {
                        submit(null, askContent, null);
                    }

                } else {
                    //写新帖
                    if ("".equals(askTitle)) {
                        message = "请输入主题";
                        ToastUtil.showShort(ForumEditActivity.this, message);
                        return;
                    }
                    if ("".equals(askContent)) {
                        message = "请输入内容";
                        ToastUtil.showShort(ForumEditActivity.this, message);
                        return;
                    }

                    if (selectedClasses.size() != 0) {
                        // Only the first selected class's course id is sent, even when several are
                        // chosen.
                        submit(askTitle, askContent, selectedClasses.get(0).getCourseID());
                    } else {
                        message = "请选择主题分类";
                        ToastUtil.showShort(ForumEditActivity.this, message);
                    }
                }

                break;
            case R.id.rl_faq_askimageadd:
                // More than three paths just hides the add button; otherwise the picker opens with
                // the current list.
                if (imagePaths.size() > 3) {
                    addImageLayout.setVisibility(View.GONE);
                } else {
                    imagePicker.showPickDialog(imagePaths);
                }

                break;
            case R.id.subjectLayout:
                loadTopicTypes();

                break;
        }
    }

    /**
     * 提交
     */
    private void submit(String askTitle, String askContent, String courseId) {
        // Checks the network first, so offline taps only show a toast and start no thread.
        hideKeyboard();
        // 检测网络
        if (NetworkUtil.isConnected(ModelApplication.appContext)) {
            FaqAskInfo askInfo = new FaqAskInfo();
            if ("发表回帖".equals(title)) {
                // Replies use ask type 0 with noteId as topic; new posts use type 1 with forumId
                // plus category and title. Both carry the content and the current image paths.
                askInfo.setAskType(0);
                askInfo.setTopicID(noteId);
            } else {
                askInfo.setAskType(1);
                askInfo.setTopicID(forumId);
                askInfo.setCategoryID(courseId);
                askInfo.setAskTitle(askTitle);
            }
            askInfo.setContent(askContent);
            askInfo.setImagePath(imagePaths);
            showLoading();
            // The thread reports back through handler with message 1234, which hides the loading
            // dialog.
            submitTask = new ForumPostThread(askInfo, handler, ForumEditActivity.this);
            submitTask.start();
        } else {
            hideLoading();
            ToastUtil.showShort(ForumEditActivity.this, "请检查网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 27 replaces imagePaths with the picker's list, and request 1 appends the
            // camera's captured path. A cancelled result or any other code returns before
            // refreshImages, leaving the thumbnails as they were.
            case 27:
                if (resultCode == RESULT_OK) {
                    imagePaths = data.getStringArrayListExtra(LocalImageExtras.extraPathKey);
                } else {
                    return;
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    String path = imagePicker.getCapturedPath();
                    imagePaths.add(path);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        refreshImages();
    }

    /**
     * 刷新图片
     */
    private void refreshImages() {

        // The strip is rebuilt from scratch on every call. Three or more paths hide the add button
        // here, but only the delete handler shows it again.
        imageLayout.setVisibility(View.VISIBLE);
        imageLayout.removeAllViews();
        if (imagePaths.size() >= 3) {
            addImageLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            View localimg = View.inflate(this, R.layout.view_faq_localimg, null);
            final ImageView iv_local_image = (ImageView) localimg.findViewById(R.id.iv_local_image);
            RelativeLayout rl_local_del = (RelativeLayout) localimg.findViewById(R.id.rl_local_del);
            // Copies the loop index into a final local so the preview listener opens the tapped
            // image.
            final int t = i;
            Picasso.with(this).load(new File(imagePaths.get(i))).fit().centerCrop().into(iv_local_image);
            // View ids start at 1, e.g. the third thumbnail gets id 3.
            localimg.setId(i + 1);
            localimg.setTag(imagePaths.get(i));
            rl_local_del.setTag(i);
            iv_local_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // 查看大图
                    ImageLocation loc = new ImageLocation();
                    loc.locX = location[0];
                    loc.locY = location[1];
                    loc.width = v.getWidth();
                    loc.height = v.getHeight();
                    ImageBrowseParams params = new ImageBrowseParams();
                    // The preview receives the live list, so it pages through every selected image
                    // starting at index t.
                    params.imagePaths = imagePaths;
                    params.isLocal = true;
                    params.locs = loc;
                    // 点击的图片index
                    params.index = t;
                    imagePopup = new ImagePreviewPopup(ForumEditActivity.this, params);

                    imagePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });

            rl_local_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Removes by the path stored in the tag, so with duplicate paths the first
                    // equal entry goes. For example, deleting one of three images leaves two,
                    // shows the add button again, and rebuilds the strip; deleting the last one
                    // hides the strip.
                    imagePaths.remove(localimg.getTag());
                    refreshImages();
                    if (imagePaths.size() < 3) {
                        addImageLayout.setVisibility(View.VISIBLE);
                        if (imagePaths.size() == 0) {
                            imageLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addImageLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Each thumbnail is a fixed 90dp square.
            localimg.setLayoutParams(new LinearLayout.LayoutParams(AppStatus.dp2px(90), AppStatus.dp2px(90)));
            imageLayout.addView(localimg);
        }

    }

    /**
     * 加载分类请求
     */
    private void loadTopicTypes() {
        // Needs both a connection and a non-empty forumId; each failure only shows a toast.
        if (NetworkUtil.isConnected(this)) {
            if (StringUtil2.isNotEmpty(forumId)) {
                RequestParams params = ForumUrlType.GET_TOPIC_TYPE_UR;
                // The forum id is added to the shared GET_TOPIC_TYPE_UR params before the factory
                // builds the url.
                params.addParam("forumid", forumId);
                String url = ForumUrlFactory.getInstance().getUrl(params);
                InputStreamRequest jsonObjectRequest = new InputStreamRequest(Request.Method.GET, url,
                        new Response.Listener<InputStream>() {
                            @Override
                            public void onResponse(InputStream response) {
                                handleStream(response);
                            }

                            // Posts message 1 only when the stream parses into a non-empty list; a
                            // null stream, empty list or request error (which is only printed)
                            // shows no popup.
                            private void handleStream(InputStream inputStream) {
                                if (inputStream != null) {
                                    ArrayList<ClassBean> classes = NoticeXmlParser
                                            .parseClassList(inputStream);
                                    if (classes != null && classes.size() > 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("classBeanList", classes);
                                        Message message = new Message();
                                        message.what = 1;
                                        message.setData(bundle);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.print("" + error.toString());

                    }
                });
                // tag is inherited from the base activity and labels the request in the shared
                // Volley queue.
                BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, tag);

            } else {
                ToastUtil.showShort(ForumEditActivity.this, "获取数据异常");
                Logger.debug(tag, "论坛id不可为空");
            }


        } else {
            ToastUtil.showShort(ForumEditActivity.this, "请检查网络");
        }

    }

    private void showClassPopup() {

        // Built once with the classBeans list current at that moment, then reused until a dismiss
        // clears the reference.
        if (null == classPopup) {
            classPopup = new ClassSelectPopup(ForumEditActivity.this, classBeans, classCallback);
        }

        if (!classPopup.isShowing()) {
            View parentView = findViewById(R.id.parent_layout);
            classPopup.showAtLocation(parentView, Gravity.START | Gravity.BOTTOM, 0, 0);
        }
    }

    private void dismissClassPopup() {
        try {
            if (classPopup != null && classPopup.isShowing()) {
                classPopup.dismiss();
                // Clearing the reference makes the next fetch build a popup with the new list.
                // Dismissing a popup whose window is already gone can throw
                // IllegalArgumentException, which is caught here.
                classPopup = null;

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the image preview, then the category popup, each press handling
            // only one; with neither open it finishes the editor.
            if (imagePopup != null && imagePopup.isShowing()) {
                imagePopup.dismiss();
                return false;

            }

            if (classPopup != null && classPopup.isShowing()) {
                classPopup.dismiss();
                classPopup = null;
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}

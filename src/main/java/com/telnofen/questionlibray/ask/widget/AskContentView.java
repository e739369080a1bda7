/*
 * Compound view for writing a question: a title, a non-focusable topic field, a price row, the
 * content text and a three-column grid of local images. imagePaths is the single list behind the
 * grid. Album results arrive on the EventBus tag "f_funsh" and replace it, while camera results
 * arrive on "f_camera" and are appended. Each file passes through AskImageUploader, whose
 * onFileReady callback adds the processed path. Grid taps post "show_bigimage", delete removes an
 * entry, and the add cell opens the chooser with the current list. The constructor registers with
 * EventBus, so owners must call release to unregister.
 */
package com.telnofen.questionlibray.ask.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.adapter.LocalImageAdapter;
import com.telnofen.questionlibray.ask.callback.ImageListener;
import com.telnofen.questionlibray.ask.callback.ImageLoadCallback;
import com.telnofen.questionlibray.ask.task.AskCameraHelper;
import com.telnofen.questionlibray.ask.task.AskImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 官方问答+提问内容View
 */
public class AskContentView extends RelativeLayout {
    /**
     * context
     */
    private Context context;
    /**
     * 父View
     */
    public View contentView;
    /**
     * 提问的标题
     */
    private EditText titleEdit;
    /**
     * 要提问的话题
     */
    private EditText huatiEdit;
    /**
     * 支付金额
     */
    private TextView moneyText;
    /**
     * 提问的内容
     */
    private EditText contentEdit;
    /**
     * 图片
     */
    private RecyclerView imageList;
    /**
     * 图片Adapter
     */
    private LocalImageAdapter imageAdapter;
    /**
     * 辅助拍照图片类
     */
    private AskCameraHelper cameraHelper;
    /**
     * 付费提问 需要显示栏
     */
    private RelativeLayout moneyView;
    private RelativeLayout huatiView;
    private View lineView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AskContentView(Context context) {
        super(context);
        this.context = context;
        // Paired with release; the view stays subscribed to both image tags until release is
        // called.
        EventBus.getDefault().register(this);
        contentView = LayoutInflater.from(context).inflate(
                ResourceIds.Layout2.ask_content_view, null);
        // 标题
        titleEdit = (EditText) contentView.findViewById(ResourceIds.Id.et_ask_title) ;
        //话题
        huatiEdit = (EditText) contentView.findViewById(ResourceIds.Id.et_ask_huati_cont) ;
        //不可输入
        huatiEdit.setFocusable(false);
        //金额
        moneyText = (TextView) contentView.findViewById(ResourceIds.Id.tv_ask_money_cont) ;
        //内容
        contentEdit = (EditText) contentView.findViewById(ResourceIds.Id.et_ask_content) ;
        //图片
        imageList = (RecyclerView) contentView.findViewById(ResourceIds.Id.rcl_image) ;
        //金额整体布局
        moneyView = (RelativeLayout) contentView.findViewById(ResourceIds.Id.ask_money_view) ;
        //话题整体布局
        huatiView = (RelativeLayout) contentView.findViewById(ResourceIds.Id.ask_huati_view) ;
        //分割线
        lineView  = contentView.findViewById(ResourceIds.Id.line_f);
        // The context must be an Activity, or this cast throws ClassCastException.
        cameraHelper = new AskCameraHelper
                ((Activity) context);
        // A static field, so the five-image limit applies to every AskCameraHelper, not just this
        // one.
        AskCameraHelper.maxImageCount = 5;
        // imagePaths and imageListener are field initializers, which run before this constructor
        // body, so they are already set here even though they are declared further down.
        setImageChoose(context);
        // 添加布局
        addView(contentView);
    }
    /**
     * 获取提问的话题
     *
     * @return 话题View
     */
    public EditText getRlHuati() {
        return huatiEdit;
    }
    /**
     *  设置图片选择
     * @param context 上下文
     */
    private void setImageChoose(Context context) {
        DLGridLayoutManager gridLayoutManager = new DLGridLayoutManager(context,3);
        imageList.setLayoutManager(gridLayoutManager);
        imageAdapter = new LocalImageAdapter();
        imageList.setHasFixedSize(true);
        // The adapter gets the same list object, so every change to imagePaths is followed by
        // notifyDataSetChanged.
        imageAdapter.setImagePaths(imagePaths);
        imageList.setAdapter(imageAdapter);
        imageAdapter.setListener(imageListener);


    }
    /**
     * contentEdit文字提示语
     * @param isPay 付费提问
     */
    public void setEditTextHint(boolean isPay){
        // Returns without change when the content field was not found in the layout.
        if(contentEdit == null)
            return;
        if(isPay){
            contentEdit.setHint(ResourceIds.StringRes.ask_content_pay);
        }
        else{
            contentEdit.setHint(ResourceIds.StringRes.ask_content_free);
        }

    }

    /**
     * 获取标题
     *
     * @return 提问的标题
     */
    public String getAskTitle() {
        return titleEdit.getText().toString().trim();
    }

    /**
     * 设置标题
     *
     * @param title 提问的标题
     */
    public void setAskTitle(String title) {
         // title must be non-null; it is trimmed before display.
         titleEdit.setText(title.trim());
    }

    /**
     * 获取选项的话题
     *
     * @return 话题name
     */
    public String getAskHuati() {

        return huatiEdit.getText().toString().trim();
    }

    /**
     * 设置话题
     */
    public void setTvAskHuati(String huati) {
         huatiEdit.setText(huati.trim());
    }

    /**
     * 设置支付金额
     */
    public void setTvAskMoney(String money) {
         // Prefixes the yuan sign, e.g. "9.9" becomes "¥9.9"; the number itself is not formatted.
         moneyText.setText("¥" + money);
    }

    /**
     * 获取提问的内容
     *
     * @return 提问的内容
     */
    public String getAskContent() {

        return contentEdit.getText().toString().trim();
    }

    /**
     * 隐藏支付的金额
     */
    public void hideMoneyView() {
         // The divider line is hidden together with the price row, and showMoneyView shows both
         // again.
         lineView.setVisibility(View.GONE);
         moneyView.setVisibility(View.GONE);
    }

    /**
     * 设置显示支付的金额布局
     */
    public void showMoneyView() {
        lineView.setVisibility(View.VISIBLE);
         moneyView.setVisibility(View.VISIBLE);
    }
    /**
     * 相册回调
     *
     * @param paths(图片路径集合)
     */
    @Subscriber(tag = "f_funsh")
    public void loadBun(ArrayList<String> paths) {
        // Clears first, so an album result replaces every earlier image, camera ones included.
        // Entries come back one by one as their uploads report ready files.
        imagePaths.clear();
        imageAdapter.notifyDataSetChanged();
        // A null or empty result leaves the grid empty.
        if (paths == null || paths.size() <= 0) {
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            String filePath = paths.get(i);
            // Each file gets an origin id from its position, e.g. the third path becomes "local2".
            uploadImage(filePath, "local" + i);
        }
    }
    /**
     * 相机回调
     */
    @Subscriber(tag = "f_camera")
    public void loadCamera(int code) {
        String filePath = cameraHelper.getPhotoPath();
        // Only a non-empty photo path is processed, and its result is appended without clearing
        // the list.
        if (!StringUtil2.isEmpty(filePath))
            uploadImage(filePath, "camare");
    }

    /**
     * 单张图片上传
     * @param imagePath 图片路径
     */
    private void uploadImage(String imagePath, String originId) {
        File inputFile = new File(imagePath);
        AskImageUploader.with(context).load(inputFile, originId).setMode(1).setCallback
                (pictureCallback).start();
    }

    /**
     * 单张图片相关回调
     */
    private ImageLoadCallback pictureCallback = new ImageLoadCallback() {
        @Override
        public void onFileReady(File outputFile) {

            // Stores the uploader's output file path, not the picked original, so the grid and
            // getImagePath hold processed files.
            imagePaths.add(outputFile.getPath());
            imageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBitmapReady(String originId, Bitmap bitmap) {
            // Only logs the origin id and frees the bitmap; the grid relies on the file path from
            // onFileReady instead.
            Logger.debug("AskContentView", originId);
            // 原图操作,必须关闭bitmap来节约内存
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    };
    /**
     * 获取图片集合
     */
    public List<String> getImagePath(){
        // Returns the live list used by the adapter, so callers see later changes, and any edits
        // they make change the grid.
        return imagePaths;
    }

    /**
     * 图片集合
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * 具体点击事件实现
     */
    private ImageListener imageListener = new ImageListener() {

        @Override
        public void onItemClick(View view, int position) {
            int[] loc = new int[2];
            // The tapped cell's screen position and size are sent along with the index, so the
            // viewer knows where the image sits.
            view.getLocationOnScreen(loc);
            ImageLocation location = new ImageLocation();
            location.locX = loc[0];
            location.locY = loc[1];
            location.width = view.getWidth();
            location.height = view.getHeight();
            ImageBrowseParams params = new ImageBrowseParams();
            params.imagePaths = imagePaths;
            params.isLocal = true;
            params.locs = location;
            params.index = position;
            EventBus.getDefault().post(params, "show_bigimage");
        }
        @Override
        public void onDeleteClick(int position) {
            // position must be a valid index into imagePaths, or remove throws.
            imagePaths.remove(position);
            imageAdapter.notifyDataSetChanged();

        }
        @Override
        public void onAddClick() {
            // The cast holds because imagePaths is created as an ArrayList; the chooser receives
            // the current selection.
            cameraHelper.chooseImages((ArrayList<String>) imagePaths);
        }
    };
    public void release() {
        EventBus.getDefault().unregister(this);
    }

}

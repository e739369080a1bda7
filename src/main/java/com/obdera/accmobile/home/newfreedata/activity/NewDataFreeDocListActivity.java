/*
 * Lists the documents of one free-material category and opens them. start packs the documents and
 * category title into the intent, setContentLayout unpacks them, and findViews gives the list to
 * DocListAdapter, whose row clicks come back through onPositionChanged. A click is checked in turn
 * for network, login and Wi-Fi. On Wi-Fi previewFile opens the file at once; otherwise
 * showDownloadPopup first shows the file's icon, size and name, and its open button calls
 * previewFile. previewFile asks for storage permission, then sends jpg and png files to
 * NewDataFreeShowImageFileActivity and all other types to PreviewActivity.
 */
package com.obdera.accmobile.home.newfreedata.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.home.activities.datafree.PreviewActivity;
import com.obdera.accmobile.home.newfreedata.adapter.DocListAdapter;
import com.obdera.accmobile.home.newfreedata.b.PositionListener;
import com.obdera.accmobile.home.newfreedata.c.FileIconLoader;
import com.obdera.accmobile.home.utils.FileSizeUtils;
import com.obdera.accmobile.home.utils.FileTypeUtils;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsPopup;
import com.obdera.accmobile.mall.malldetails.view.MallPopupWindow;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Descriptions: 免费资料分类下的资料列表
 */
public class NewDataFreeDocListActivity extends BaseModelFragmentActivity {

    private RecyclerView recyclerView;
    //docList
    private List<DatumOnlineListResponse.DatumOnlineListBean.DatumListBean> docList;
    private DocListAdapter docAdapter;
    //title
    private String titleName;

    private RelativeLayout rootView;

    //start
    public static void start(Context context, List<DatumOnlineListResponse.DatumOnlineListBean.DatumListBean> docList, String titleName){
        // The list is passed as a Serializable extra, so the List object handed in must implement
        // Serializable at runtime or this cast throws ClassCastException.
        Intent intent = new Intent(context, NewDataFreeDocListActivity.class);
        intent.putExtra("datumList", (Serializable) docList);
        intent.putExtra("titleName", titleName);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        // Uses the same layout as the category page, so the RecyclerView id is shared. findViews
        // and the click handler both rely on docList and titleName, which are read from the intent
        // here.
        setContentView(R.layout.activity_new_data_free_classify);
        //获取data
        docList = (List<DatumOnlineListResponse.DatumOnlineListBean.DatumListBean>) getIntent().getSerializableExtra("datumList");
        titleName = getIntent().getStringExtra("titleName");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        //头布局
        titleBar.getTitle_text().setText(titleName);
        //最底层layout
        rootView = (RelativeLayout)findViewById(R.id.new_data_rootView);
        //列表
        recyclerView = (RecyclerView)findViewById(R.id.new_data_free_classify_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        docAdapter = new DocListAdapter();
        recyclerView.setAdapter(docAdapter);
        //加载数据
        docAdapter.setData(docList);
    }

    @Override
    protected void initListeners() {
        //头部监听
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        //点击监听
        docAdapter.setItemClickListener(new PositionListener() {
            @Override
            public void onPositionChanged(final int position) {
                // position is the one captured when the row was bound, so it is checked against
                // the current list before indexing; a null list also stops here.
                if(docList==null||docList.size()<=position){
                    return;
                }
                //无网络
                if (!NetworkUtil.isConnected(NewDataFreeDocListActivity.this)) {
                    // When offline, only a toast with an empty message appears and nothing opens.
                    EbookUtils.showShortToast(NewDataFreeDocListActivity.this, "");
                    //跳转登录
                }else if (!UserSession.isLogin()) {
                    // Signed-out users are sent to the login page and no file is opened.
                    ActivityNavigator.openLogin(NewDataFreeDocListActivity.this);
                    //点击免费资料列表中的某一项
                }else{
                    // The click is tracked under the category title and file name before the
                    // connection type decides how the file opens.
                    MallEventTracker.trackNavButtonClickByName(titleName,docList.get(position).getFileName());
                    //wifi下直接预览
                    if(NetworkUtil.isWifi(NewDataFreeDocListActivity.this)){
                        // On Wi-Fi the file opens with no prompt; on any other connection
                        // showDownloadPopup asks first and shows the file size.
                        previewFile(docList.get(position).getFilePath(),docList.get(position).getFileName());
                        //无wifi显示提示框
                    }else{
                        showDownloadPopup(docList.get(position));
                    }
                }
            }
        });
    }

    //预览文档
    private void previewFile(final String filePath, final String fileName) {
        // A quick repeat tap is dropped before any permission dialog appears; this also guards the
        // popup's open button, which calls this method.
        if (ClickUtil.isFastClick()) {
            return;
        }
        PermissionDialogs.requestPermissions(NewDataFreeDocListActivity.this, new PermissionCallback() {
            @Override
            public void onGranted() {
                //中间页面
                String fileType = FileTypeUtils.getFileType(filePath);
                // The comparison is exact, so only a type of exactly "jpg" or "png" reaches the
                // image page; a type of "jpeg" or "JPG" goes to PreviewActivity instead.
                if (!TextUtils.equals(fileType, "jpg") && !TextUtils.equals(fileType, "png")) {
                    Intent intent = new Intent(NewDataFreeDocListActivity.this, PreviewActivity.class);
                    intent.putExtra("data_free_file_path", filePath);
                    intent.putExtra("data_free_fileName", fileName);
                    // PreviewActivity receives the path, the name, an empty folder name and a
                    // fixed from-type string under these keys, which the receiving page must read
                    // with the same names.
                    intent.putExtra("data_free_folder_name", "");
                    intent.putExtra("data_free_from_type", "OnlinePreviewActivity");
                    startActivity(intent);
                } else {
                    NewDataFreeShowImageFileActivity.start(NewDataFreeDocListActivity.this,filePath,fileName);
                }
            }

            @Override
            public void onDenied() {
                // If permission is refused, only a toast appears and nothing opens.
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_hint);
            }
        },getString(R.string.request_storage_title_hint),getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * 非wifi下打开资料前的提示弹框
     */
    public void showDownloadPopup(final DatumOnlineListResponse.DatumOnlineListBean.DatumListBean bean) {
        // A null bean shows no popup.
        if(bean==null){
            return;
        }
        View view = View.inflate(this, R.layout.new_free_data_download_pop_layout, null);

        final ImageView iconView = (ImageView) view.findViewById(R.id.new_data_free_download_dialog_iv);
        final TextView titleView = (TextView) view.findViewById(R.id.new_data_free_download_dialog_title);
        final TextView sizeView = (TextView) view.findViewById(R.id.new_data_free_download_dialog_size_tv);
        final TextView openView = (TextView) view.findViewById(R.id.new_data_free_download_dialog_open_tv);

        // Icon, size and name are filled in before the popup is shown. convertBytes is called with
        // true, the same flag DocListAdapter uses for its rows, so the popup and the list format
        // the size alike.
        String fileType = FileTypeUtils.getFileType(bean.getFilePath());
        FileIconLoader.setFileIcon(this,fileType, iconView);
        String size = FileSizeUtils.convertBytes(bean.getFileSize(), true);
        sizeView.setText(size);
        titleView.setText(bean.getFileName());

        // The popup is anchored at the bottom of rootView and closes on a touch outside it.
        final MallPopupWindow popup = new MallPopupWindow(view, 160, false);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.AnimBottomIn);
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //控制背景色
        MallDetailsPopup.setWindowAlpha(this,0.5f);
        // The window is dimmed to half alpha while the popup is up; the dismiss listener restores
        // full alpha however the popup closes, whether by an outside touch or the open button.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                MallDetailsPopup.setWindowAlpha(NewDataFreeDocListActivity.this,1f);
            }
        });

        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //跳转页面
                previewFile(bean.getFilePath(),bean.getFileName());
                // Dismissed only after previewFile has been called, so the fast-click check and
                // permission request start while the popup is still showing.
                popup.dismiss();
            }
        });
    }
}

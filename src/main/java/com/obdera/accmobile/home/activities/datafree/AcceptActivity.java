/*
 * Shows one course's downloadable material package, downloads it to external storage, unpacks it,
 * or has it emailed. initData reads the course id and name from the intent, registers with
 * EventBus and calls loadZipInfo, whose callback fills the filePath, fileName, fileSize, fileType
 * and eduName fields that every later action reads. The download button opens a bottom dialog. Its
 * download item runs the network and permission checks, then startDownload, whose completion
 * listener hands the file to unzipFile. Progress arrives through EventBus events into the open
 * dialog. onDestroy releases the downloader and unregisters from EventBus.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.SendMailToDatumResponse;
import com.obdera.accmobile.faq.reponse.ZipMsgResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.activities.datafree.extract.ArchiveExtractor;
import com.obdera.accmobile.home.activities.datafree.extract.ExtractListener;
import com.obdera.accmobile.home.entity.BottomDialogItemBean;
import com.obdera.accmobile.home.utils.FileSizeUtils;
import com.obdera.accmobile.home.utils.FileTypeUtils;
import com.obdera.accmobile.home.widget.ResultDialog;
import com.obdera.accmobile.home.widget.SendEmailDialog;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogItemListener;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.classroom.cwarepackage.DownloadConfig;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.update.MultiStringCallback;
import com.obdera.startup.update.StringCallback;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：立即领取
 */
public class AcceptActivity extends BaseModelActivity implements View.OnClickListener {
    ImageView fileIcon;
    TextView nameText;
    TextView sizeText;
    Button downloadButton;
    Button sendButton;
    /**
     * sendDialog and resultDialog are created once in findViews and reused; downloadDialog is
     * rebuilt on every showDownloadDialog call and set to null by the title bar back button.
     */
    SendEmailDialog sendDialog;
    ResultDialog resultDialog;
    BottomDialogBuilder downloadDialog;

    /**
     * Read from the intent extra with a default of 0, and reused by the bottom bar retry click.
     */
    private int courseEduId;
    /**
     * Filled by the loadZipInfo callback; courseName copies courseEduName and becomes the download
     * subdirectory, and fileName may be replaced by the rename screen's result.
     */
    private String courseEduName, filePath, fileName, eduName, fileType, courseName;
    /**
     * Passed to FileSizeUtils.convertBytes for the size label and, as text, to the download
     * dialog.
     */
    private int fileSize;
    /**
     * Set when a download completes, to the download directory plus fileName, which has no
     * extension.
     */
    private String fileAbsolutePath;
    /**
     * Replaced on each startDownload call and released in onDestroy.
     */
    private FileDownloader fileDownloader;

    private static String EMAIL_PATTERN = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    // 是否开始下载文件
    private boolean downloading = false;

    /**
     * Created on the activity's thread, so the what=3 message posted by loadZipInfo is handled on
     * that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * Sends the id as a string, and on reply uses only the first element of the result data. Null
     * or empty data, or a missing response or zipMap, shows the error view, labels the bottom bar
     * "暂无资料包" and disables its right button.
     */
    private void loadZipInfo(int courseEduId) {
        showLoading();
        hideErrorView();
        FaqApi.getInstance().getZipByCourseEduId(courseEduId + "", new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideErrorView();
                hideLoading();
                if (result.getData() != null && result.getData().size() > 0) {
                    ZipMsgResponse response = (ZipMsgResponse) result.getData().get(0);
                    if (response == null || response.getZipMap() == null) {
                        showErrorView();
                        bottomBar.setLeftText("暂无资料包");
                        bottomBar.setRightEnabled(false);
                        return;
                    }

                    // isDestroyed exists only from API 17, so older versions can only check
                    // isFinishing. Returning here keeps a late reply from touching the views of a
                    // closing screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (AcceptActivity.this.isFinishing() || AcceptActivity.this.isDestroyed()) {
                            return;
                        }
                    } else {
                        if (AcceptActivity.this.isFinishing()) {
                            return;
                        }
                    }

                    ZipMsgResponse.ZipMapBean zipMap = response.getZipMap();
                    int code = response.getCode();
                    // Any response code other than 1 stops here, leaving the file fields and
                    // labels as they were.
                    if (code != 1 || zipMap == null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        return;
                    }
                    /*
                     * 加载文件信息
                     */
                    filePath = zipMap.getFilePath();
                    fileName = zipMap.getFileName();
                    // Strips only the last extension, e.g. "notes.v2.zip" becomes "notes.v2". A
                    // name without a dot is kept whole, and a null name stays null, which keeps
                    // the download button inert.
                    if (fileName != null && fileName.contains(".")) {
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    }
                    fileSize = zipMap.getFileSize();
                    courseName = courseEduName;
                    // The type comes from filePath rather than fileName, because the extension was
                    // just removed from the name.
                    fileType = FileTypeUtils.getFileType(filePath);
                    setFileIcon(fileType);

                    eduName = zipMap.getCourseEduName();

                    nameText.setText(fileName);
                    String sizeStr = FileSizeUtils.convertBytes(fileSize, true);
                    sizeText.setText(sizeStr);
                    return;
                }
                showErrorView();
                bottomBar.setLeftText("暂无资料包");
                bottomBar.setRightEnabled(false);
            }
        });
    }

    /**
     * 检查存储权限并且开始下载
     *
     * @param fileUrl
     * @param courseName
     * @param fileName
     */
    private void checkStoragePermissionAndDownload(final String fileUrl, final String courseName, final String fileName) {
        // The network check runs before any permission prompt. A failed check, a denied permission
        // or unavailable storage each ends the flow without downloading.
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) {
            return;
        }

        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                downloading = true;
                startDownload(fileUrl, courseName, fileName);
                //重置下载标记
                resetDownloadingFlag();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * Rejects empty and malformed addresses with a toast before any request. The result dialog is
     * shown only when the reply carries data, and both of its buttons just dismiss it whatever the
     * response code.
     */
    private void sendToEmail(String eduName, String filePath, String mail, String uid) {
        LogUtil.info(">>>>>email=" + mail);
        if (TextUtils.isEmpty(mail)) {
            ToastUtils.showToast("输入邮箱为空");
            return;
        }
        // Empty input was rejected just above, so only the pattern check decides here.
        if (!TextUtils.isEmpty(mail) && !isValidEmail(mail)) {
            ToastUtils.showToast("邮箱格式不合法");
            return;
        }
        // eduName and filePath come from the loadZipInfo callback, so sending before the package
        // info loads passes nulls.
        FaqApi.getInstance().sendMailToDatum(eduName, filePath, mail, uid, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    SendMailToDatumResponse response = (SendMailToDatumResponse) result.getData().get(0);
                    if (response != null && response.getCode() == 1) {
                        resultDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                resultDialog.dismiss();
                            }
                        }).setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                resultDialog.dismiss();
                            }
                        });
                    } else {
                        resultDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                resultDialog.dismiss();
                            }
                        }).setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                resultDialog.dismiss();
                            }
                        });
                    }

                    resultDialog.show();
                }
            }
        });
    }

    /**
     * Downloads fileUrl into getDownloadDir(courseName) under the extensionless fileName. On error
     * it deletes the partial file, closes the dialog and shows a toast. On completion it records
     * the path and calls unzipFile with the original URL, so the archive type can be read from it.
     */
    private void startDownload(final String fileUrl, final String courseName, final String fileName) {
        LogUtil.info(">>>>>存储文件路径-->>" + getDownloadDir(courseName));
        fileDownloader = new FileDownloader(this, fileUrl, getDownloadDir(courseName), fileName);

        fileDownloader.setErrorListener(new StringCallback() {
            @Override
            public void onResult(String s) {
                LogUtil.info(">>>>>文件下载失败-->>" + s);
                LogUtil.info(">>>>>文件下载失败-->>filePath=" + getDownloadDir(courseName) + fileName);
                // Built by the same concatenation as on completion, e.g. ".../DataFree/Math/" plus
                // "notes".
                String filePath = getDownloadDir(courseName) + fileName;
                if (filePath != null) {
                    deleteLocalFile(filePath);
                }
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                ToastUtils.showToast("文件下载失败");
            }
        });

        fileDownloader.setCompleteListener(new MultiStringCallback() {
            @Override
            public void onResults(String... strings) {
                LogUtil.info(">>>>>文件下载成功-->>");
                ToastUtils.showToast("文件下载成功");
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                // fileName has no extension here; unzipFile appends the one taken from the URL.
                fileAbsolutePath = getDownloadDir(courseName) + fileName;
                LogUtil.info(">>>>>fileAbsolutePath = " + fileAbsolutePath);
                unzipFile(fileUrl, fileAbsolutePath);
            }
        });

        fileDownloader.startDownload();
    }

    /**
     * 检查邮箱地址是否合法
     *
     * @param email
     * @return
     */
    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 删除文件
     *
     * @param deletePathStr
     * @return void
     */
    public static void deleteLocalFile(String deletePathStr) {
        try {
            File deleteFile = new File(deletePathStr);
            if (deleteFile.isFile()) {
                deleteFile.delete();
                Logger.info("delFile", "file delete 文件已删除");
            }
            deleteFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the external storage root, the "downloadpath" asset property, "/DataFree/" and the
     * subject, ending in '/' so a file name can be appended directly. With root
     * "/storage/emulated/0", property "app/dl" and subject "Math", the result is
     * "/storage/emulated/0/app/dl/DataFree/Math/". It returns null when external storage is not
     * mounted.
     */
    private String getDownloadDir(String subject) {
        if (StorageUtils.isExternalStorageMounted()) {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            String _sdCardpath = rootDir + AssetConfig.getInstance().getProperties().getProperty("downloadpath");
            String downloadDir = _sdCardpath + "/DataFree/" + subject + "/";
            return downloadDir;
        }
        return null;
    }

    /**
     * Tapping the file info closes the dialog and opens FileRenameActivity with request code 100;
     * onActivityResult takes the new name and reopens this dialog. Among the menu items, only the
     * one whose getCourseEduName equals "下载" starts the download flow.
     */
    private void showDownloadDialog() {
        downloadDialog = new BottomDialogBuilder(this,1);
        downloadDialog.setFileInfo(fileName, fileSize + "", fileType, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                downloadDialog.dismiss();
                Intent intent = new Intent(AcceptActivity.this, FileRenameActivity.class);
                intent.putExtra("data_free_fileName", fileName);
                startActivityForResult(intent, 100);
            }
        }).setLayoutType(1).setMenu(R.menu.menu_bottom_dialog_download, new BottomDialogItemListener() {
            @Override
            public void onItemClick(BottomDialogItemBean bean) {
                if (ClickUtil.isFastClick(2000)) {
                    return;
                }
                String eduName = bean.getCourseEduName();
                if (eduName != null) {
                    if (eduName.equals("下载")) {
                        checkStoragePermissionAndDownload(filePath, courseName, fileName);
                    }
                }

            }
        }).setCancelable(true).show();
    }

    /**
     * 重置下载标记
     */
    private void resetDownloadingFlag() {
        downloading = false;
    }

    /**
     * @param fileUrl       文件地址，用于判断文件类型
     * @param zipFileString 下载后的文件路径，也是解压目录
     */
    public void unzipFile(String fileUrl, String zipFileString) {
        String type = FileTypeUtils.getFileType(fileUrl);

        File f1 = new File(zipFileString);
        File f2 = new File(zipFileString + "." + type);

        if (!f1.exists()) {
            //文件不存在
            return;
        } else {
            if (!f2.exists()) {
                f1.renameTo(f2);
            } else {
                Logger.warn(tag, zipFileString + "." + type + "已经存在！");
            }
        }

        LogUtil.info(">>>>解压文件路径srcfile = " + zipFileString + "." + type);
        LogUtil.info(">>>>解压到文件指定路径unrarPath =" + zipFileString);
        try {
            // The rename moves the download aside so its former path is free as the extraction
            // target; the archive itself is deleted in onFinish.
            ArchiveExtractor.getInstance().extract(zipFileString + "." + type, zipFileString, "", new ExtractListener() {
                @Override
                public void onStart() {
                    LogUtil.info(">>>>>>>>>>>>>>onStartArchiver");
                    titleText.showView();
                }

                @Override
                public void onProgress(int progress, int max) {
                    // Shows the extractor's counts as given, e.g. "正在解压...3/10".
                    titleText.getTextView().setText("正在解压..." + progress + "/" + max);
                    LogUtil.info(">>>>>>>>>>>>>>onProgressArchiver: " + progress);
                }

                @Override
                public void onFinish() {
                    LogUtil.info(">>>>>>>>>>>>>>onEndArchiver");
                    //解压后，删除文件
                    String stdFileString = zipFileString + "." + type;
                    if (stdFileString != null) {
                        File deleteFile = new File(stdFileString);
                        if (deleteFile.isFile()) {
                            deleteFile.delete();
                            Logger.info("delFile", "file delete 文件已删除");
                        }
                        deleteFile.exists();
                        titleText.hideView();
                    }else {
                        titleText.hideView();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            titleText.hideView();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_accept_layout);
    }

    /**
     * 描述：初始化View
     */
    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("立即领取");
        fileIcon = (ImageView) findViewById(R.id.iv_accept_type);
        nameText = (TextView) findViewById(R.id.tv_accept_name);
        sizeText = (TextView) findViewById(R.id.tv_accept_size);
        downloadButton = (Button) findViewById(R.id.btn_accept_download);
        sendButton = (Button) findViewById(R.id.btn_accept_send);
        sendDialog = SendEmailDialog.create(this);
        resultDialog = ResultDialog.create(this);
    }

    /**
     * Maps the extension first to an internal code and then to a drawable. xls and xlsx share the
     * spreadsheet icon, doc and docx the word icon, zip and rar the archive icon, and "directory"
     * gets the folder icon. Any other value, such as "pptx", falls through to the unknown icon.
     * doc must be non-null, since a String switch throws NullPointerException on null.
     */
    public void setFileIcon(String doc) {
        int type = -1;
        switch (doc){
            case "xlsx":
                type = 1;break;
            case "xls":
                type = 5;
                break;
            case "docx":
                type = 3;
                break;
            case "doc":
                type = 2;
                break;
            case "zip":
                type = 7;
                break;
            case "rar":
                type = 6;
                break;
            case "ppt":
                type = 9;
                break;
            case "pdf":
                type = 4;
                break;
            case "avi":
                type = 8;
                break;
            case "txt":
                type = 10;
                break;
            case "directory":
                type = 0;
                break;
            default:
                type = -1;
        }

        Drawable drawable;
        switch (type) {
            case 0:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_file);
                fileIcon.setImageDrawable(drawable);
                break;
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_excal);
                fileIcon.setImageDrawable(drawable);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_word3);
                fileIcon.setImageDrawable(drawable);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_word3);
                fileIcon.setImageDrawable(drawable);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_pdf3);
                fileIcon.setImageDrawable(drawable);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_excal);
                fileIcon.setImageDrawable(drawable);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_compress2);
                fileIcon.setImageDrawable(drawable);
                break;
            case 7:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_compress2);
                fileIcon.setImageDrawable(drawable);
                break;
            case 9:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_ppt);
                fileIcon.setImageDrawable(drawable);
                break;
            case 8:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_avi);
                fileIcon.setImageDrawable(drawable);
                break;
            case 10:
                drawable = context.getResources().getDrawable(R.drawable.date_icon_txt);
                fileIcon.setImageDrawable(drawable);
                break;
            default:
                //未知文件格式
                drawable = context.getResources().getDrawable(R.drawable.date_icon_unknown);
                fileIcon.setImageDrawable(drawable);
                break;
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                if (downloadDialog != null)

                {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                else

                {
                    finish();
                }
            }
        });
        downloadButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration happens before the first load, so progress and PersonalStub events can be
        // received from the start; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // A missing extra gives 0, which is still sent to loadZipInfo.
        courseEduId = intent.getIntExtra("data_free_courseeduid", 0);
        courseEduName = intent.getStringExtra("data_free_course_eduName");
        loadZipInfo(courseEduId);

        // The bottom bar's left action retries the load with the same id after an error.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadZipInfo(courseEduId);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        if (requestCode == 100 && resultCode == RESULT_OK) {
            fileName = data.getStringExtra("data_free_fileName");
            showDownloadDialog();
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_accept_download:
                if (fileName != null) {
                    showDownloadDialog();
                }
                break;
            case R.id.btn_accept_send:
                sendDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (sendDialog != null) {
                            sendDialog.dismiss();
                        }
                    }
                }).setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        String mail = sendDialog.getEmail();
                        // A null address only shows a toast. An empty one shows the empty tip, and
                        // the dialog is then dismissed in both the empty and non-empty cases.
                        if (mail != null) {
                            if (TextUtils.isEmpty(mail)) {
                                sendDialog.showEmptyTip();
                            } else {
                                sendToEmail(eduName, filePath, mail, UserSession.getUid());
                            }
                            if (sendDialog != null) {
                                sendDialog.dismiss();
                            }
                        } else {
                            ToastUtils.showToast("输入邮箱为空");
                        }
                    }
                });
                sendDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fileDownloader != null) {
            fileDownloader.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "download_progress")
    public void upDate(Bundle args) {
        String progress = args.getString("progress");
        if (!TextUtils.isEmpty(progress)) {
            int progressNum = Integer.valueOf(progress).intValue();
            LogUtil.info(">>>>>已下载进度 " + progressNum);

            if (downloadDialog != null) {
                downloadDialog.setProgress(progressNum);
            }
        }
    }

    /**
     * 是否已经开通过下载文件
     */
    @Subscriber
    public void onEventMainThread(PersonalStub event) {
        if (!DownloadConfig.getInstance6().isDownloadCheck()) {
            // 授权下载
            if (downloading) {
                checkStoragePermissionAndDownload(filePath, courseName, fileName);
            }

            resetDownloadingFlag();
        }
    }
}

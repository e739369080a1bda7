/*
 * Shows a document named by the intent extras "url" and "title", keeps it in an external-storage
 * download folder and opens it in the embedded reader. loadData sets the title text and the file
 * suffix, then loadPdf chooses a path: a cached file opens at once, otherwise the file downloads
 * directly on Wi-Fi or after a confirm dialog on mobile data. FileDownloader saves the file
 * without a suffix. On completion moveDownloadedFile renames it to title plus suffix and opens it,
 * while EventBus "download_progress" events update the progress bar. Each path built from the
 * title is checked to stay inside the download folder before it is used.
 */
package com.obdera.accmobile.wzwpractice.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.update.MultiStringCallback;
import com.obdera.startup.update.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PDFViewActivity extends BaseModelActivity {

  /**
   * Both come from the intent in initData; title is also the cache file name, so the same title
   * reuses the same cached file.
   */
  private String url, title;

  /**
   * Suffix including its dot, set in loadData before loadPdf runs; every cached path is
   * downloadDir, separator, title, then this suffix.
   */
  private String fileSuffix;
  private ProgressBar progressBar;
  /**
   * Created only when a download starts; null until then, which onDestroy checks before calling
   * release.
   */
  private FileDownloader downloader;
  private TBSFileView tbsFileView;

  private TextView loadingText;
  private View loadLayout;
  private String fromPage;

  /**
   * Finds the first dot followed by letters and a '?', so "a.docx?v=1" matches ".docx?" and
   * returns ".docx"; a URL without such a match falls back to ".pdf".
   */
  private String extractSuffix(String url) {
    Pattern pattern = Pattern.compile("\\.([a-zA-z]+)\\?");
    Matcher matcher = pattern.matcher(url);
    if (matcher.find()) {
      // group(0)是整个匹配，group(1)是后缀名，但不带“.”
      String fileSuffix = matcher.group(0);
      if (fileSuffix.length() > 0) {
        if (fileSuffix.contains("?")) {
          // Cutting at the '?' keeps the leading dot, so the result can be appended straight to a
          // path.
          fileSuffix = fileSuffix.substring(0, fileSuffix.indexOf("?"));
        }
        return fileSuffix;
      } else {
        return ".pdf";
      }
    } else {
      System.out.println("文件路径格式错误!");
      return ".pdf";
    }
  }

  /**
   * Checks run in order: empty url, no storage folder, path outside the folder, then cached file,
   * network and Wi-Fi. Each failure, and any exception, hides the loading layout, hides retry and
   * shows the error view with its own message.
   */
  private void loadPdf() {
    try {
      if (StringUtil2.isNotEmpty(url)) {
        String downloadDir = getDownloadDir();
        if (!TextUtils.isEmpty(downloadDir)) {
          // pdf/缓存名
          String saveUrl = downloadDir + File.separator + title;
          File file = new File(saveUrl + fileSuffix);
          // A title containing parts such as "../" can resolve outside the download folder; such a
          // file is refused before any read or download.
          if (!isInDownloadDir(file)) {
            loadLayout.setVisibility(View.GONE);
            errorView.setRetryVisible(false);
            errorView.setErrorText("文件加载失败了");
            showErrorView();
            return;
          }
          // Clears an error view left by an earlier attempt, e.g. when reached again through the
          // retry button.
          hideErrorView();
          if (file.exists()) {
            openLocalFile();
          } else if (NetworkUtil.isNetworkAvailable(context)) {
            if (NetworkUtil.isWifi(context)) {
              // WIFI状态直接下载
              downloadPdf();
            } else {
              // 非WIFI状态提示是否下载
              showMobileDataDialog();
            }
          } else {
            // With no network and no cached file only a toast appears, and the loading layout
            // stays visible.
            ToastUtil.showShort(context, "请连接网络");
          }
        } else {
          loadLayout.setVisibility(View.GONE);
          errorView.setRetryVisible(false);
          errorView.setErrorText("内存空间不足");
          showErrorView();
        }
      } else {
        loadLayout.setVisibility(View.GONE);
        errorView.setRetryVisible(false);
        errorView.setErrorText("PDF地址为空，加载失败！");
        showErrorView();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.error("PDFVIEW", e.toString());
      loadLayout.setVisibility(View.GONE);
      errorView.setRetryVisible(false);
      errorView.setErrorText("文件加载失败了");
      showErrorView();
    }

  }

  /**
   * 显示非wifi下载对话框
   */
  private void showMobileDataDialog() {
    // Cancelling closes the whole activity because nothing can be shown without the file;
    // confirming runs the same download as the Wi-Fi path.
    final ConfirmDialog dialog = new ConfirmDialog(context);
    dialog.show();
    dialog.setTitle("提示");
    dialog.disableTitleCenter();
    dialog.setMessage("当前为非WIFI网络，将使用流量下载");
    dialog.getViews().cancelButton.setText("取消下载");
    dialog.getViews().confirmButton.setText("继续下载");

    dialog.setCancelListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        finish();
        dialog.dismiss();

      }
    });

    dialog.setConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        downloadPdf();
        dialog.dismiss();

      }
    });
  }

  private void downloadPdf() {
    // A new downloader on each call, saving under the bare title in the download folder; onDestroy
    // releases only the latest one.
    downloader = new FileDownloader(this, url, getDownloadDir(), title);
    downloader.setErrorListener(new StringCallback() {
      @Override
      public void onResult(String s) {
        loadLayout.setVisibility(View.GONE);
        errorView.setRetryVisible(false);
        errorView.setErrorText("下载失败，请退出重试");
        showErrorView();
      }
    });
    downloader.setCompleteListener(new MultiStringCallback() {
      @Override
      public void onResults(String... strings) {
        // Ignores the callback arguments and rebuilds the suffix-less path the downloader was
        // given, which moveDownloadedFile then renames.
        String path = getDownloadDir() + File.separator + title;
        moveDownloadedFile(path);
      }
    });
    downloader.startDownload();
  }


  /**
   * 打开本地文件
   */
  private void openLocalFile() {
    // Re-checks existence and folder containment because it is reached both from a cache hit in
    // loadPdf and after a download. Exceptions are only printed, leaving the screen unchanged.
    try {
      loadLayout.setVisibility(View.GONE);
      String path = getDownloadDir() + File.separator + title + fileSuffix;
      File pdf = new File(path);
      if (pdf.exists() && isInDownloadDir(pdf)) {
        hideErrorView();
        tbsFileView.openFile(pdf);
      } else {
        errorView.setErrorText("文件读取错误");
        showErrorView();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 下载目录
   */
  private String getDownloadDir() {
    // External storage root + "/" + the "downloadpath" property from AssetConfig, or null when
    // external storage is not mounted; callers treat null or empty as no storage.
    if (StorageUtils.isExternalStorageMounted()) {
      AssetConfig properties = AssetConfig.getInstance();
      Properties cfg = properties.getProperties();
      String path = Environment.getExternalStorageDirectory().getAbsolutePath()
              + "/";
      path += cfg.getProperty("downloadpath");
      return path;
    } else {
      return null;
    }
  }

  /**
   * 判断文件是否位于下载目录内
   */
  private boolean isInDownloadDir(File file) {
    // Canonical paths resolve ".." segments before comparing. The target must start with the
    // folder plus a separator, e.g. base "/sdcard/dl" accepts "/sdcard/dl/a.pdf" but rejects
    // "/sdcard/dlx/a.pdf". An IOException counts as outside.
    String dir = getDownloadDir();
    if (TextUtils.isEmpty(dir) || file == null) {
      return false;
    }
    try {
      String base = new File(dir).getCanonicalPath();
      String target = file.getCanonicalPath();
      return target.startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Renames the suffix-less download to the same path plus fileSuffix, then opens it. It does
   * nothing if the download is missing or either path leaves the folder. If the suffixed file
   * already exists, the old one stays and the existing file is opened.
   */
  public void moveDownloadedFile(String oldPath) {
    File old = new File(oldPath);
    File newFile = new File(oldPath + fileSuffix);
    if (!old.exists()) {
      return;
    }
    if (!isInDownloadDir(old) || !isInDownloadDir(newFile)) {
      return;
    }

    if (newFile.exists()) {
      Logger.info(tag, oldPath + ".pdf已经存在！");
    } else {
      // If the rename fails, openLocalFile finds no suffixed file and shows its read-error view.
      old.renameTo(newFile);
    }
    loadLayout.setVisibility(View.GONE);
    openLocalFile();
  }

  @Override
  protected void findViews() {
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressBar.setIndeterminate(true);
    tbsFileView = (TBSFileView) findViewById(R.id.pdfView);
    loadLayout = findViewById(R.id.load_layout);
    loadingText = (TextView) findViewById(R.id.pdf_loading_text);
    // The right title button becomes a refresh action; its click handler is set in setListeners.
    titleBar.getRight_button().setText("刷新");
    titleBar.getRight_button().setVisibility(View.VISIBLE);
  }

  @Override
  protected void setListeners() {
    errorView.setRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        loadPdf();
      }
    });

    titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        finish();
      }
    });
    //刷新 -> 删除缓存文件
    titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        //完整路径
        String path = getDownloadDir() + File.separator + title + fileSuffix;
        if (isInDownloadDir(new File(path))) {
          FileUtil.deleteRecursive(path);
        }
        ToastUtil.showCentered(context, "已清理历史文件，请重新打开");
        finish();
      }
    });
  }

  @Override
  protected void initData() {
    url = getIntent().getStringExtra("url");
    title = getIntent().getStringExtra("title");
    // Registering here lets upDate receive download progress; onDestroy unregisters.
    fromPage = getIntent().getStringExtra("from");
    //注册事件
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (downloader != null) {
      downloader.release();
    }
    tbsFileView.stopReader();
    //注销事件
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void loadData() {
    // Coming from WareListActivity, the displayed title is cut just before "cdel" and the suffix
    // comes from the URL. The title must contain "cdel" there, or substring(0, -1) throws. Other
    // callers show the full title and use ".pdf".
    if (!StringUtil2.isEmpty(fromPage) && "WareListActivity".equals(fromPage)) {
      titleBar.getTitle_text().setText(title.substring(0, title.indexOf("cdel")));
      fileSuffix = extractSuffix(url);
    } else {
      titleBar.getTitle_text().setText(title);
      fileSuffix = ".pdf";
    }
    loadPdf();
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_pdf_layout);
  }

  //事件处理方法 -> 下载进度
  @Subscriber(tag = "download_progress")
  public void upDate(Bundle bundle) {
    // Receives EventBus posts tagged "download_progress". A "progress" string such as "42" sets
    // the bar to 42 and the text to 已下载42%; a missing or empty value is ignored, and a non-numeric
    // one throws in Integer.valueOf.
    String progress = bundle.getString("progress");
    if (!TextUtils.isEmpty(progress)) {
      int progressInt = Integer.valueOf(progress);
      progressBar.setProgress(progressInt);
      loadingText.setText("已下载" + progressInt + "%");
    }
  }

}

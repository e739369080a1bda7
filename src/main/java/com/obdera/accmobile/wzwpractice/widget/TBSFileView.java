/*
 * Wraps a Tencent TBS TbsReaderView that fills this frame and opens a local file in it. openFile
 * makes sure a temp folder exists, then asks the reader through preOpen whether it handles the
 * file's extension. If it does, the file opens with a Bundle of the file path and temp path. If
 * not, a plugin-error toast appears and the file goes to another app through a VIEW intent.
 * stopReader must be called when the host closes, as PDFViewActivity does in onDestroy.
 */
package com.obdera.accmobile.wzwpractice.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.base.util.file.MimeTypeUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class TBSFileView extends FrameLayout implements
        TbsReaderView.ReaderCallback {

    private String tag = "TBSFileView";
    private Context context;
    private TbsReaderView readerView;

    /**
     * All three constructors do the same work: keep the context, create the reader with this view
     * as its callback, and add it at MATCH_PARENT size.
     */
    public TBSFileView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        readerView = new TbsReaderView(paramContext, this);
        addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public TBSFileView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        this.readerView = new TbsReaderView(paramContext, this);
        // MATCH_PARENT for both width and height, so the reader fills this view.
        addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public TBSFileView(Context paramContext, AttributeSet paramAttributeSet,
                       int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
        readerView = new TbsReaderView(paramContext, this);
        addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the text after the last dot, without the dot, e.g. "/dl/a.pdf" gives "pdf"; null,
     * empty or dotless input gives an empty string.
     */
    private String getFileSuffix(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Logger.info(this.tag, "paramString---->null");
            return "";
        }
        Logger.info(this.tag, "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i > -1) {
            Logger.info(this.tag, "paramString.substring(i + 1)------>"
                    + paramString.substring(i + 1));
            return paramString.substring(i + 1);
        }
        Logger.info(this.tag, "i <= -1");
        return "";
    }


    /**
     * From Android N the file is shared as a content URI through the FileProvider with authority
     * package name plus ".fileprovider", and read permission is granted. Earlier versions use a
     * plain file URI. If no app handles the MIME type, only a log entry is written.
     */
    private void openWithExternalApp(File file) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets the intent start from this view's context, which need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, MimeTypeUtil.getMimeType(file));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.info(tag, "no activity to view file: " + e.getMessage());
        }
    }

    /**
     * Reader callback actions are ignored.
     */
    public void onCallBackAction(Integer paramInteger, Object paramObject1,
                                 Object paramObject2) {
    }

    public void stopReader() {
        if (readerView != null) {
            readerView.onStop();
        }
    }


    public void openFile(File file) {
        // A null file or empty path skips all work and shows only the path-error toast.
        if (file != null && !TextUtils.isEmpty(file.toString())) {

            // The folder is created at this fixed path, and a failed mkdir is only logged before
            // opening continues. The Bundle's tempPath is built from the external storage root, so
            // both name the same folder only when that root is /storage/emulated/0.
            String tbsReaderTemp="/storage/emulated/0/TbsReaderTemp";

            File TbsReaderTemp = new File(tbsReaderTemp);

            if (!TbsReaderTemp.exists()) {
                Logger.info(tag, "准备创建/storage/emulated/0/TbsReaderTemp！！");
                boolean mkdir = TbsReaderTemp.mkdir();
                if (!mkdir) {
                    Logger.info(tag, "创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
                }
            }

            Bundle bundle = new Bundle();
            //原文件路径
            bundle.putString("filePath", file.toString());
            //tempPath 为自定义的文件解压路径
            bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");

            // preOpen gets the extension without its dot and reports whether the reader can open
            // it; on true the file opens and the method returns.
            Boolean bool = this.readerView.preOpen(getFileSuffix(file.toString()), false);
            if (bool) {
                this.readerView.openFile(bundle);
                return;
            }
            ToastUtil.showShort(getContext().getApplicationContext(), getContext().getApplicationContext().getString(R.string.tbsview_plugin_download_error));
            openWithExternalApp(file);
            return;
        }
        ToastUtil.showShort(getContext().getApplicationContext(), getContext().getApplicationContext().getString(R.string.tbsview_file_path_error));
    }
}

/*
 * Supplies images for Html.fromHtml from a disk cache, keyed by the MD5 hex of each image URL plus
 * its extension. A cached file is decoded and sized by getSuitableSize, while a missing one
 * returns a placeholder and starts ImageDownloadTask. When a download succeeds, onPostExecute
 * parses the stored html again with this same getter, so getDrawable now finds the file.
 * buildClickableImages then makes every image open ImageZoomAct with its cached path. The context,
 * textView and html given to the constructor are shared by all these steps.
 */
package com.obdera.accmobile.newexam.utils.oldutils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.scan.util.Md5Util;
import com.obdera.framework.log.Logger;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HtmlImageGetter implements Html.ImageGetter {

    private ArrayList<String> loadedPaths;//已加载过的文件路径

    private TextView textView;

    private String html;

    private Context context;

    public HtmlImageGetter(Context context, TextView textView, String html) {
        super();
        this.context = context;
        this.textView = textView;
        this.html = html;
    }

    /**
     * 生成带点击事件的的html
     */
    private SpannableStringBuilder buildClickableImages(Spanned spanned) {
        // The cast requires a SpannableStringBuilder, which is what Html.fromHtml returns in
        // onPostExecute; any other Spanned throws ClassCastException.
        SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
        ImageSpan[] imgSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for (int i = 0; i < imgSpans.length; i++) {
            final ImageSpan span = imgSpans[i];
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, ImageZoomAct.class);
                    intent.putExtra("path", buildLocalPath(span.getSource()));
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            };
            // Each ClickableSpan covers the same range as its ImageSpan, and the cached path is
            // rebuilt from the span's source URL at click time.
            builder.setSpan(clickableSpan, start, end, 0);
        }
        return builder;
    }

    /**
     * Takes its params in the order local path, then URL, and returns whether the file was
     * written.
     */
    private class ImageDownloadTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * success stays false when the request fails or returns a non-2xx status, because no
         * stream is obtained.
         */
        private boolean success;

        public ImageDownloadTask() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            String localPath = params[0];
            String url = params[1];
            InputStream inputStream = null;
            try {
                HttpGet request = new HttpGet(url);
                HttpResponse response = new DefaultHttpClient().execute(request);
                // Integer division by 100 accepts any 2xx status. BufferedHttpEntity reads the
                // whole body into memory, and exceptions here are swallowed, leaving inputStream
                // null.
                if (response.getStatusLine().getStatusCode() / 100 == 2) {
                    inputStream = new BufferedHttpEntity(response.getEntity()).getContent();
                }
            } catch (Exception e) {
            }

            if (inputStream != null) {
                try {
                    File file = new File(localPath);
                    String parentPath = file.getParent();
                    File parentFile = new File(parentPath);
                    // Creates the cache directory on first use so that createNewFile and
                    // FileOutputStream can write into it.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[4 * 1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    out.close();
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The text is redrawn only after a successful download and while a TextView is held.
            // Parsing again calls getDrawable for every image, so images that are still missing
            // get a placeholder and start another download.
            if (result && HtmlImageGetter.this.textView != null) {
                Spanned spanned = Html.fromHtml(html, HtmlImageGetter.this, null);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(buildClickableImages(spanned), TextView.BufferType.SPANNABLE);
            }
        }
    }

    private String buildLocalPath(String url) {
        String fileName = Md5Util.toMd5Hex(url);
        String dirPath = StorageUtils.getCacheDirectory(context).getAbsolutePath();
        String[] split = url.split("\\.");
        String suffix = split[split.length - 1];
        String localPath = dirPath + "/" + fileName + "." + suffix;
        return localPath;
    }

    /**
     * The bounds are half the screen width and height, and small images are scaled up by whole
     * factors toward a third of the screen width. On a 1080x1920 screen, 200x100 gets factors
     * round(1.8)=2 and round(3.6)=4; the smaller, 2, wins and gives 400x200. On the same screen
     * 1080x500 becomes 540x250, and 300x1200 becomes 240x960.
     */
    private int[] getSuitableSize(int oriwidth, int oriheight) {
        Logger.debug("getSuitableSize", "w.h = " + oriwidth + "." + oriheight);
        int[] size = ExamUtils.getScreenSize(context);
        int screenWidth = size[0] / 2;
        int screenHeight = size[1] / 2;
        int[] reSize = new int[2];
        // 小图处理
        if ((oriwidth < screenWidth && oriheight < screenHeight)) {
            // An image with both sides above a third of the screen width keeps its size, for
            // example 400x400 on a 1080-wide screen.
            if (oriwidth > (size[0] / 3) && oriheight > (size[0] / 3)) {
                reSize[0] = oriwidth;
                reSize[1] = oriheight;
            } else {
                int smallWidth = size[0] / 3;
                int sfactor = Math.round((float) smallWidth / oriwidth);
                int hfactor = Math.round((float) smallWidth / oriheight);
                // A factor rounds to 0 when a side is more than twice smallWidth, such as a height
                // of 900 against 360; the image then keeps its original size.
                if (sfactor != 0 && hfactor != 0) {
                    if (sfactor > hfactor) {
                        reSize[0] = oriwidth * hfactor;
                        reSize[1] = oriheight * hfactor;
                    } else {
                        reSize[0] = oriwidth * sfactor;
                        reSize[1] = oriheight * sfactor;
                    }
                } else {
                    reSize[0] = oriwidth;
                    reSize[1] = oriheight;
                }
            }
        } else {
            // Width is checked first, so an image over both bounds is scaled by width alone, and
            // its height can still exceed screenHeight (1080x5000 gives 540x2500).
            if (oriwidth >= screenWidth) {
                double factor = (double) oriwidth / screenWidth;
                reSize[0] = screenWidth;
                reSize[1] = (int) (oriheight / factor);
            } else if (oriheight >= screenHeight) {
                double factor = (double) oriheight / screenHeight;
                reSize[0] = (int) (oriwidth / factor);
                reSize[1] = screenHeight;
            }
        }
        Logger.debug("getSuitableSize", "suitable.w.h = " + reSize[0] + "." + reSize[1]);
        return reSize;
    }

    @Override
    public Drawable getDrawable(String url) {
        Logger.debug("MyImageGetter", url);
        String localPath = buildLocalPath(url);
        // loadedPaths is created lazily and receives every requested path, including repeats from
        // each redraw.
        if (loadedPaths == null) {
            loadedPaths = new ArrayList<>();
        }
        loadedPaths.add(localPath);
        Drawable drawable = null;
        File file = new File(localPath);
        // Drawable.createFromPath returns null for an unreadable file, which falls through to the
        // placeholder and a new download.
        if (file.exists()) {
            drawable = Drawable.createFromPath(localPath);
            if (drawable != null) {
                int[] size = getSuitableSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.setBounds(0, 0, size[0], size[1]);
                return drawable;
            }
        }
        // 本地没有图片时先显示默认图，并后台下载
        drawable = context.getResources().getDrawable(R.drawable.xunz_icon_moren);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        new ImageDownloadTask().execute(localPath, url);
        return drawable;
    }
}

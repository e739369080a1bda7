/*
 * Supplies images for Html.fromHtml. Each img source maps to a file in the app cache, named by the
 * MD5 of its URL plus its last dot-separated suffix. A cached file is returned scaled to the
 * screen; otherwise a placeholder is returned and ImageDownloadTask fetches the file. After a
 * successful download, the stored html is parsed again with this same getter, which now finds the
 * file, and the TextView text is replaced with spans that open ImageZoomAct on tap. localImagePath
 * must derive paths exactly as getDrawable does, or a tap opens a file that isn't there.
 */
package com.obdera.accmobile.exam.newexam.util;

import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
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
import com.obdera.accmobile.scan.util.Md5Util;
import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能说明：试题内容图片加载器
 * 
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private TextView textView;
	private Context context;
	private String html;
	private ArrayList<String> pendingPaths;

	public HtmlImageGetter(Context context, TextView textView, String html2) {
		this.context = context;
		this.textView = textView;
		this.html = html2;
	}

	/**
	 * Same derivation as in getDrawable: a source ending ".png" maps to <cache>/<md5>.png, and a
	 * source with no dot uses the whole string as the suffix.
	 */
	private String localImagePath(String sourcePath) {
		String md5Name = Md5Util.toMd5Hex(sourcePath);
		String cacheDir = StorageUtils.getCacheDirectory(this.context).getAbsolutePath();
		String[] splitStr = sourcePath.split("\\.");
		String fullPath = cacheDir + "/" + md5Name + "." + splitStr[splitStr.length - 1];
		return fullPath;
	}

	/*
	 * 按屏幕尺寸计算图片的显示大小
	 */
	private int[] suitableSize(int w, int h) {
		Logger.debug("getSuitableSize", "w.h = " + w + "." + h);
		int[] screenSize = ExamUtils.getScreenSize(context);
		int maxWidth = screenSize[0] / 2;
		int maxHeight = screenSize[1] / 2;
		int[] size = new int[2];
		int minWidth = screenSize[0] / 3;
		if (w < maxWidth && h < maxHeight) {
			if (w > minWidth && h > minWidth) {
				size[0] = w;
				size[1] = h;
			} else {
				int scaleW = Math.round(minWidth * 1f / w);
				int scaleH = Math.round(minWidth * 1f / h);
				if (scaleW == 0 || scaleH == 0) {
					size[0] = w;
					size[1] = h;
				} else if (scaleW > scaleH) {
					size[0] = w * scaleH;
					size[1] = h * scaleH;
				} else {
					size[0] = w * scaleW;
					size[1] = h * scaleW;
				}
			}
		} else if (w >= maxWidth) {
			double scaleW = Double.valueOf(w) / Double.valueOf(maxWidth);
			double t = h;
			size[0] = maxWidth;
			size[1] = (int) (t / scaleW);
		} else if (h >= maxHeight) {
			double scaleH = Double.valueOf(h) / Double.valueOf(maxHeight);
			double t = w;
			size[0] = (int) (t / scaleH);
			size[1] = maxHeight;
		}
		Logger.debug("getSuitableSize", "suitable.w.h = " + size[0] + "." + size[1]);
		return size;
	}

	@Override
	public Drawable getDrawable(String source) {
		Logger.debug("MyImageGetter", source);
		String md5Name = Md5Util.toMd5Hex(source);
		String cacheDir = StorageUtils.getCacheDirectory(this.context).getAbsolutePath();
		String[] splitStr = source.split("\\.");
		String fullPath = cacheDir + "/" + md5Name + "." + splitStr[splitStr.length - 1];

		if (pendingPaths == null) {
			pendingPaths = new ArrayList<>();
		}
		pendingPaths.add(fullPath);
		if (new File(fullPath).exists()) {
			Drawable dra = Drawable.createFromPath(fullPath);
			if (dra != null) {
				int[] size = suitableSize(dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
				dra.setBounds(0, 0, size[0], size[1]);
				return dra;
			}
		}

		// 本地没有图片时先显示默认图，再下载
		Drawable nullDra = context.getResources().getDrawable(R.drawable.xunz_icon_moren);
		nullDra.setBounds(0, 0, nullDra.getIntrinsicWidth(), nullDra.getIntrinsicHeight());
		new ImageDownloadTask().execute(fullPath, source);
		return nullDra;
	}

	/**
	 * Params are the target cache path, then the source URL; the result is true only when the
	 * whole stream was written to the file.
	 */
	private class ImageDownloadTask extends AsyncTask<String, Integer, Boolean> {
		private boolean downloaded;

		@Override
		protected Boolean doInBackground(String... params) {
			String filePath = params[0];
			String sourcePath = params[1];
			InputStream is = null;
			try {
				HttpGet httpget = new HttpGet(sourcePath);
				HttpResponse response = new DefaultHttpClient().execute(httpget);
				// Any 2xx status counts, and the entity is buffered in memory first. Network
				// errors are swallowed, leaving is null so the task reports false.
				if (response.getStatusLine().getStatusCode() / 100 == 2) {
					BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(response.getEntity());
					is = bufferedHttpEntity.getContent();
				}
			} catch (Exception e) {
			}

			if (is != null) {
				try {
					File file = new File(filePath);
					String path = file.getParent();
					File fileDir = new File(path);
					// The cache directory may not exist yet, so parent directories are created
					// before the file.
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					// 下载完成标志
					downloaded = true;
				} catch (Exception e) {
					downloaded = false;
				}
			}
			return downloaded;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On failure the placeholder stays and nothing retries.
			if (!result) {
				return;
			}
			if (textView != null) {
				// Re-parsing calls getDrawable for every image again, so images still not cached
				// start new downloads.
				Spanned spanned = Html.fromHtml(html, HtmlImageGetter.this, null);
				// ClickableSpans only receive taps when LinkMovementMethod is set.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				textView.setText(addImageClickSpans(spanned), TextView.BufferType.SPANNABLE);
			}
		}
	}

	/*
	 * 为每一个imageSpans添加一个clickSpans
	 */
	private SpannableStringBuilder addImageClickSpans(Spanned spanned) {
		// Relies on Html.fromHtml returning a SpannableStringBuilder; the cast throws otherwise.
		// Each ImageSpan gets a ClickableSpan over the same range, so tapping the image opens it.
		SpannableStringBuilder tmpSsb = (SpannableStringBuilder) spanned;
		ImageSpan[] imgSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		for (int i = 0; i < imgSpans.length; i++) {
			final ImageSpan span = imgSpans[i];
			int start = spanned.getSpanStart(span);
			int end = spanned.getSpanEnd(span);
			ClickableSpan clickSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(context, ImageZoomAct.class);
					intent.putExtra("path", localImagePath(span.getSource()));
					// NEW_TASK lets startActivity work even when context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(intent);
				}
			};
			tmpSsb.setSpan(clickSpan, start, end, 0);
		}

		return tmpSsb;
	}
}

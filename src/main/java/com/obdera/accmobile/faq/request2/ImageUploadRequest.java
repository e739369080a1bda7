/*
 * Uploads a list of images one after another. Each round sends the base request to the IMAGE_URL
 * endpoint to get upload parameters, and handleSuccess then uploads the current file on a new
 * thread. urlCallback appends the returned URL, or an img tag, to resultHtml and starts the next
 * round. After the last image it hands the concatenated string to the ResultCallback. Progress
 * goes to the Handler as message 1235. Any failed step calls onFailure.
 */
package com.obdera.accmobile.faq.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.ask.ProgressCallback;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqUploadType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答图片上传
 * 
 */
public class ImageUploadRequest extends NetProvider {
	private Handler handler;
	/**
	 * Counts finished uploads. Because images go in order, it is also the index of the next image
	 * to send.
	 */
	public int uploadedCount = 0;
	public int currentIndex;// 当前上传图片的下标
	private String currentImagePath;
	private List<String> imagePaths;
	private boolean wrapImageTag;

	// 回调接口
	private ResultCallback<String> callback;
	// 单张图片上传结果回调
	private ResultCallback<String> urlCallback = new ResultCallback<String>() {
		// 单张图片上传失败
		@Override
		public void onFailure() {
			callback.onFailure();
		}

		@Override
		public void onSuccess(String data) {
			// Incrementing first makes the count the next index. For example, after the first of
			// three images it is 1, so path 1 is sent next.
			uploadedCount++;
			String currentImageUrl = parseImageUrl(data);
			// URLs are concatenated with no separator, in upload order.
			resultHtml += currentImageUrl;

			if (uploadedCount < imagePaths.size()) {
				currentImagePath = imagePaths.get(uploadedCount);
				currentIndex = uploadedCount;
				ImageUploadRequest.this.send();
			}
			// Both checks run. After the last image the first is false and this one fires once
			// with the full result.
			if (uploadedCount == imagePaths.size()) {// 所有图片上传完成
				// 结果回调
				callback.onSuccess(ImageUploadRequest.this.resultHtml);
			}
		}
	};

	// 上传进度回调
	private ProgressCallback<Long> progressCallback = new ProgressCallback<Long>() {

		@Override
		public void onProgress(Long progress, int max) {
			Message message = new Message();
			// arg1 is the number of images finished before this update, which tells a receiver
			// which image the progress belongs to.
			message.arg1 = ImageUploadRequest.this.uploadedCount;
			message.obj = progress;
			message.what = 1235;
			if (ImageUploadRequest.this.handler != null) {
				ImageUploadRequest.this.handler.sendMessage(message);
			}
		}

	};

	private String resultHtml = "";

	public ImageUploadRequest(List<String> imagePaths, Handler handler, Context context) {
		super(0, new FaqRequestBuilder().getUrl(FaqUploadType.IMAGE_URL), null);
		this.imagePaths = imagePaths;
		this.handler = handler;
		this.uploadedCount = 0;
	}

	public void startUpload() {
		// An empty imagePaths list throws IndexOutOfBoundsException here.
		currentImagePath = imagePaths.get(0);
		this.send();
	}

	public void setCallback(ResultCallback<String> callback) {
		this.callback = callback;
	}

	public void setWrapImageTag(boolean wrapImageTag) {
		this.wrapImageTag = wrapImageTag;
	}

	@Override
	public void handleSuccess(String response) {
		LogUtil.debug(">>>>>>>>>>>>>上传图片 response = " + response);
		Logger.log(String.valueOf(currentIndex), response);
		// 图片上传所需的参数
		final Map<String, String> data = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Any code other than "1" fails the whole upload.
			if ("1".equals(jsonObject.optString("code"))) {
				JSONObject paramObject = jsonObject.getJSONObject("picParam");
				data.put("time", paramObject.optString("time"));
				data.put("origin", paramObject.optString("origin"));
				data.put("securecode", paramObject.optString("securecode"));
				data.put("fileServerUrl", paramObject.optString("fileServerUrl"));
				// 上传图片
				new Thread() {
					@Override
					public void run() {
						// currentImagePath was set for this round before send(), either by
						// startUpload or by urlCallback.
						TimeFormatter.upload(currentImagePath, data, progressCallback, urlCallback);
					}
				}.start();
			} else {
				callback.onFailure();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure();
		}
	}

	@Override
	public void handleError(String response) {
		callback.onFailure();
	}

	// wrapImageTag 为 false 时将地址包装为 img 标签
	public String parseImageUrl(String response) {
		// Only the url of the first array element is used. For example, [{"url":"a.png"}] gives
		// <img src="a.png"/> when wrapImageTag is false and a.png when it is true. The empty check
		// applies only when wrapping. Malformed JSON becomes a RuntimeException thrown out of
		// urlCallback.onSuccess.
		String resultUrl = null;
		try {
			JSONArray jsonArray = new JSONArray(response);
			resultUrl = jsonArray.getJSONObject(0).getString("url");
			if (!wrapImageTag) {
				if (resultUrl == null || StringUtil2.isEmpty(resultUrl)) {
					throw new RuntimeException("图片服务器返回数据异常");
				}
				resultUrl = "<img" + " " + "src=" + "\"" + resultUrl + "\"" + "/>";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("图片服务器返回数据异常");
		}
		return resultUrl;
	}
}

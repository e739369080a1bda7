/*
 * Uploads a question draft in the background: images first, then audio, with each upload's
 * returned text appended to the draft's content before the question itself is posted. The draft is
 * shared state that each step changes, so the final post carries every uploaded part. Results
 * reach the Handler as messages with what 1234 and a status in arg1: 1 for a direct post success,
 * 2 for a presenter success, and -108 for any failure.
 */
package com.telnofen.questionlibray.ask.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.framework.net.param.RequestParams;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.model.UploadResult;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.provider.api.QuestionApi;
import com.telnofen.questionlibray.ask.provider.api.QuestionUrlBuilder;
import com.telnofen.questionlibray.ask.provider.request.AskQuestionProvider;
import com.telnofen.questionlibray.ask.provider.request.ImageUploadProvider;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.faqcontent.submit.PayPresenter;

import java.util.List;

/**
 * 问题上传线程
 */
public class QuestionUploadThread extends Thread {

	private QuestionForm draft;
	private ImageUploadProvider mediaTask;
	private AskQuestionProvider questionTask;
	private Handler handler;
	private Context context;

	private PayPresenter errorReporter;

	RequestParams request;
	private QuestionUrlBuilder requestFactory;

	/**
	 * 媒体资源上传回调 1.情况1：图片上传成功，拼接资源地址到内容回调，直接上传问题，没有语音地址 2.情况2：图片上传成功，拼接资源地址到内容回调，上传语音
	 * 3.情况3：语音上传成功，拼接资源地址到内容回调，直接上传问题，没有图片地址
	 */
	private ResultCallback<String> mediaCallback = new ResultCallback<String>() {
		@Override
		public void onSuccess(String data, boolean requery) {
			// The text is appended rather than replaced, so after both uploads the content reads
			// as the original text, then the image part, then the audio part.
			String content = draft.getQuestionContent() + data;
			draft.setQuestionContent(content);
			// The code treats requery as true after the image step, when audio may still follow,
			// and as false after the audio step, which always leads to the post.
			if (requery) {
				// 图片上传成功，语音不为空，上传语音
				if (draft.getArmPath() != null && draft.getArmPath().size() > 0)
					uploadMedia(false);
				else
					// 图片上传成功，语音为空，上传问题
					postQuestion(draft);
			} else
				// 语音上传成功，上传问题
				postQuestion(draft);
		}

		@Override
		public void onError(String error) {
			// A media failure stops the chain with arg1 -108, and no question is posted.
			sendMessage(-108, error);
		}
	};

	/**
	 * 问题提交回调
	 */
	private DataCallback<String> questionCallback = new DataCallback<String>() {

		@Override
		public void onSuccess(String result) {
			handleSuccess(result);
		}

		public void handleSuccess(String result) {
			// arg1 2 marks a success reported through the presenter, unlike the 1 sent by
			// handleResult.
			sendMessage(2, result);
		}

		@Override
		public void onFailure(String error) {
			sendMessage(-108, error);
		}
	};

	public QuestionUploadThread(QuestionForm draft, Context context, Handler handler) {
		this.draft = draft;
		this.context = context;
		this.handler = handler;
		errorReporter = new PayPresenter(questionCallback);
	}

	@Override
	public void run() {
		super.run();
		request = QuestionApi.POST_AUDIO;
		requestFactory = new QuestionUrlBuilder();
		// 先上传图片
		List<String> imgs = this.draft.getImagePath();
		// When images exist, any audio upload is started later from mediaCallback rather than
		// here.
		if (imgs != null && imgs.size() > 0)
			uploadMedia(true);
		else if (this.draft.getArmPath() != null && this.draft.getArmPath().size() > 0)
			// 图片为空，上传语音
			uploadMedia(false);
		else
			// 语音，图片都为空
			postQuestion(this.draft);
	}

	/**
	 * 上传媒体(图片或音频)
	 */
	private void uploadMedia(boolean isUploadImage) {
		// The flag chooses which list is uploaded and is also passed to the provider.
		if (isUploadImage)
			mediaTask = new ImageUploadProvider(this.draft.getImagePath(), isUploadImage);
		else
			mediaTask = new ImageUploadProvider(this.draft.getArmPath(), isUploadImage);
		mediaTask.setListener(mediaCallback);
		// The chain continues only when the provider reports back to mediaCallback.
		mediaTask.start();
	}

	/**
	 * 提交问题
	 */
	private void postQuestion(QuestionForm form) {
		RequestParams request = QuestionApi.POST_QUESTION;
		request.addParam("anonymousFlag", form.getAnonymousFlag());
		request.addParam("askedUserID", form.getAskedUserID());
		request.addParam("qesOpenType", form.getQesOpenType());
		request.addParam("questionContent", form.getQuestionContent());
		request.addParam("questionTitle", form.getQuestionTitle());
		request.addParam("questionType", form.getQuestionType());
		request.addParam("reward", form.getReward());
		// typeFlag comes from the app-wide platform code, not from the form.
		request.addParam("typeFlag", ApiConfig.platformCode);
		request.addParam("topFlag", form.getTopFlag());
		request.addParam("topicIdList", form.getTopicIdList());
		request.addParam("uid", form.getUid());
		String url = new QuestionUrlBuilder().buildPostUrl(request);
		questionTask = new AskQuestionProvider(url, new QuestionUrlBuilder().buildParams(request));
		questionTask.setCallback(new DataCallback<UploadResult>() {
			@Override
			public void onSuccess(UploadResult result) {
				handleResult(result);
			}

			@Override
			public void onFailure(String error) {
				sendMessage(-108, error);
			}
		});

		questionTask.send();

	}

	private void handleResult(UploadResult result) {
		// If the result is not selected, four of its fields go to the presenter, and its outcome
		// comes back through questionCallback.
		if (result.isSelected()) {
			sendMessage(1, "上传问题成功");
		} else {
			errorReporter.submitPayment(result.getName(), result.getUrl(), result.getThumbnail(), result.getPath());
		}
	}

	private void sendMessage(int what, String obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.arg1 = what;
		// Every message has the same what, so the receiver must read arg1 for the status.
		msg.what = 1234;
		handler.sendMessage(msg);
	}
}

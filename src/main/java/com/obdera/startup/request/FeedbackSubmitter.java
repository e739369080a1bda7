/*
 * Sends user feedback to the analytics server and closes the calling screen on success. submit
 * stores the feedback fields on the shared REQUEST_FEEDBACK constant, then FeedbackProvider turns
 * them into a GET URL through AnalysisApi.getUrl and queues it, hiding the loading dialog in
 * either callback.
 */
package com.obdera.startup.request;

import android.app.Activity;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.R;
import com.obdera.startup.core.DialogHelper;
import com.obdera.startup.analysis.AnalysisApi;
import com.obdera.startup.analysis.AnalysisRequest;
import com.obdera.startup.watchdog.model.FeedbackInfo;

public class FeedbackSubmitter {

	private Activity activity;
	
	private FeedbackProvider provider;
	
	public FeedbackSubmitter(Activity activity){
		this.activity = activity;
	}
	
	public void submit(FeedbackInfo info){
		// Without a network the call returns quietly, with no dialog and no message.
		if (NetworkUtil.isNetworkAvailable(activity) == false) {
			return;
		}
		
		DialogHelper.showLoading(activity, "正在提交...");
		
		if(info != null){
			RequestParams params = AnalysisRequest.REQUEST_FEEDBACK;
			params.addParam("content", info.content);
			params.addParam("email", info.email);
			params.addParam("userID", info.userID);
			params.addParam("siteID", info.siteID);
			params.addParam("platformSource", info.platformSource);
			
			provider = new FeedbackProvider(params);
			
			provider.enqueue();
		}
	}
	
	class FeedbackProvider extends BaseProvider{

		public FeedbackProvider(RequestParams params) {
			// Mode 0 sends a GET, so all feedback fields travel in the query string and no body
			// map is passed.
			super(0);

			String url = AnalysisApi.getInstance().getUrl(params);

			initRequest(url, null);
		}

		@Override
		public void onSuccess(String res) {
			DialogHelper.hideLoading(activity);
			ToastUtil.showShort(activity, activity.getString(R.string.feedback_success));
			if (activity instanceof Activity) {
				activity.finish();
			}
		}

		@Override
		public void onError(String res) {
			// On error the dialog is hidden, but the screen stays open and no message is shown.
			DialogHelper.hideLoading(activity);
		}
		
	}
	
}

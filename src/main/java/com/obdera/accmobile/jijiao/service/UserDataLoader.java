/*
 * Builds the exam-point and study-time uploaders only when the device reports a network
 * connection, otherwise shows a short toast; loadData later hands a callback to the study-time
 * uploader.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.Context;

import com.obdera.accmobile.jijiao.cache.ExamPointUploader;
import com.obdera.accmobile.jijiao.cache.StudyTimeUploader;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;

import java.util.Map;

public class UserDataLoader {
	private Context context;
	private ExamPointUploader remoteFetcher;
	private StudyTimeUploader userFetcher;

	public UserDataLoader(Context context) {
		this.context = context;
	}

	public void startLoad() {
		if (NetworkUtil.isConnected(context)) {
			this.remoteFetcher = new ExamPointUploader(context);
			this.userFetcher = new StudyTimeUploader(context, PageExtra.getUid());
		} else {
			ToastUtil.showShort(context, "请连接网络");
		}
	}

	public void loadData(SubjectCallback<Map<String, String>> listener) {
		// userFetcher is set only by startLoad on a connected network; if loadData is called
		// before that, or after startLoad found no network, this dereferences null and throws
		// NullPointerException.
		userFetcher.setListener(listener);
	}

}

/*
 * Starts an exam-center request for the PAPERPART action, with the given center ID sent as the
 * "centerID" parameter. When the caller passes no callback, a default one only logs whether the
 * build result succeeded.
 */
package com.obdera.accmobile.exam.task;

import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;

public class CenterQuestionTypeLoader<S> {
	
	public   void requestQuestionTypeIds(String centerId,BuildCallback callback) {
		BuildCallback cal=null;
		if(callback!=null){
			cal=callback;
		}else{
			cal=new BuildCallback() {
				
				@Override
				public void buildDataCallBack(BuildResult result) {
					if (result.getSuccess()) {
						Logger.info("PaperController", "考试中心题型ID获取成功");
					} else {
						Logger.info("PaperController", "考试中心题型ID获取失败");
					}
				}
			};
		}
		// The builder made by the factory runs the request and reports to whichever callback was
		// chosen above.
		BaseBuilder builder = new ExamRequestFactory<>(ExamApiAction.PAPERPART, cal);
		builder.getRequest().addParam("centerID", centerId);
		builder.start();
	}

}

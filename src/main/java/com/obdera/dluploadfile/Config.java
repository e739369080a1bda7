/*
 * Fixed network settings for the upload-parameter request: host, path, the app version name read
 * once at initialization, and the success code.
 */
package com.obdera.dluploadfile;

import com.obdera.app.AppContext;
import com.obdera.framework.util.PhoneUtil;

public class Config {

    interface NetConfig {

        //主机配置
        String HOST = "http://manage.mobile.example";

        //接口string
        String GET_UPLOAD_PARAM = "/analysisApi/activity/getUploadParam.shtm";

        String VER_NAME = PhoneUtil.getVersionName(AppContext.getContext());

        int CODE_SUCCESS = 1;
    }

}

/*
 * Routes a response body to the matching JixuResultParser method according to the RequestType held
 * by the request. For the home-page item request it first hands the raw body to LocalDbService as
 * a cache entry under a fixed key. Each branch returns what its method returns, so null, empty or
 * filled lists pass straight through.
 */
package com.obdera.accmobile.jijiao.parser;

import android.util.Log;

import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 描述： 各相关请求的解析处理。分别调用JixuResultParser里不同的方法进行解析</br>
 */
public class JixuAccountParser<S> extends ResponseParser<S> {

    private String serviceKey = "continueEduHome";
    private JixuResultParser resultParser = new JixuResultParser();

    @Override
    public List<S> parse(BuildResult<S> param, String data) {
        Log.d("----JixuAccountParser", "数据为---" + data);
        // The request type comes from the inherited params field, not from the param argument; a
        // type with no case here leaves the result null.
        RequestType requestType = (RequestType) params;
        List<S> result = null;
        switch (requestType) {
            case JIXULOGIN://登录
                result = (List) resultParser.parseLoginAccount(data);
                break;
            case GET_ESSEL_DISPLAY_ITEM://首页数据
                // Caching runs before parsing, so the raw body is stored even when parseEsselItems
                // later yields null.
                reportToService(param, data);
                result = resultParser.parseEsselItems(data);
                break;
            case FACE_CHECK_FACE_UPLOAD://检测是否需要上传人脸图像接口解析
                result = (List<S>) resultParser.parseCheckFaceUpload(data);
                break;
            case FACE_UPDATE_FACE_UPLOAD://上传模板图
                result = (List<S>) resultParser.parseUpdateFaceUpload(data);
                break;
            case FACE_LEFT_TIMES://剩余识别次数
                result = (List<S>) resultParser.parseFaceLeftTimes(data);
                break;
            case FACE_VERIFY_TIMEOUT://识别超时重新登录
                result = (List<S>) resultParser.parseFaceVerifyTimeout(data);
                break;
        }
        return result;
    }

    /**
     * GET_ESSEL_DISPLAY_ITEM的时候，把返回的数据按serviceKey交给服务保存
     *
     * @param param builderParam
     * @param data  返回的json数据
     */
    private void reportToService(BuildResult<S> param, String data) {
        try {
            // An empty key skips saving, and any failure while saving is printed and swallowed so
            // that parsing still runs.
            if (null == serviceKey || serviceKey.length() == 0) {
                return;
            }
            LocalDbService.saveHomeCache(serviceKey, "" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

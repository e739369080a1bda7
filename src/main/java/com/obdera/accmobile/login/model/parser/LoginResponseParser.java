/*
 * Turns a login-module JSON response into a result list, choosing the parse routine by the
 * LoginRequestType held in the inherited params. Whether the list holds at least one element
 * decides the success flag set on the BuildResult. Callers read success from there and get the
 * list, possibly null, as the return value.
 */
package com.obdera.accmobile.login.model.parser;

import com.obdera.accmobile.login.model.url.LoginRequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 模块名：登录 获取各项数据时的解析器
 */
public class LoginResponseParser<S> extends ResponseParser<S> {
    /**
     * 日志
     */
    public static final String TAG = "a";

    /**
     * 数据解析工具类
     */
    private com.obdera.accmobile.login.model.ResponseParser dispatcher = new com.obdera.accmobile.login.model.ResponseParser<S>();

    @Override
    public List<S> parse(BuildResult<S> buildResult, String json) {
        Logger.debug(TAG, "parser: response = " + json);
        // params comes from the superclass and must be a LoginRequestType here, or the cast throws
        // ClassCastException.
        LoginRequestType requestType = (LoginRequestType) this.params;
        // Stays null for any request type not listed below, and that case ends as a failure.
        List<S> list = null;
        // Each request type maps to one dispatcher routine, with LOGIN_PLATFORM and
        // AUTOMATIC_WECHAT_LOGIN sharing one; dispatcher is the login model's own ResponseParser,
        // fully qualified because its simple name matches the superclass.
        switch (requestType) {
            case PHONE_NUM_CHECK:
                list = dispatcher.parseLoginCodes(json);
                break;
            case LOGIN_REGISTER:
                list = dispatcher.parseUser(json);
                break;
            case LOGIN_PLATFORM:
            case AUTOMATIC_WECHAT_LOGIN:
                list = dispatcher.parseUserWithBind(json);
                break;
            case LOGIN_PLATFORM_BIND:
                list = dispatcher.parseUserRefresh(json);
                break;
            case USERNAME_CHECK:
                list = dispatcher.parseSubmitResponse(json);
                break;
            case OFFLINE_TIME:
                list = dispatcher.parseOfflineTime(json);
                break;
            case USER_LOGIN:
                list = dispatcher.parseUserFull(json);
                break;
        }
        // A null or empty list counts as failure; for example, a parse returning zero items sets
        // success to false yet still returns that empty list.
        if (null != list && list.size() > 0) {
            buildResult.setSuccess(true);
            Logger.debug(TAG, "请求：" + this.params.getDesc() + ", Name: " + this.params.name() + ", 结果：成功");
        } else {
            buildResult.setSuccess(false);
            Logger.debug(TAG, "请求：" + this.params.getDesc() + ", Name: " + this.params.name() + ", 结果：失败");
        }
        return list;
    }
}

// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse: a share answer; errCode is 0 ok, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public String transaction;
    public int errCode;
    public String errMsg;
}

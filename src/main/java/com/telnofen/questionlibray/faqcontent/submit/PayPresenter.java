/*
 * Submits a payment for a question and turns the server reply into success or failure on the
 * caller's DataCallback<String>. submitPayment does nothing unless UserSession.requireLogin()
 * returns true. It then adds parameters to the SUBMIT_PAY request, builds the POST url and
 * parameters through FaqUrlBuilder, and sends a FaqPayRequest. The LinkItem result of that request
 * is decoded field by field before the caller is told the outcome.
 */
package com.telnofen.questionlibray.faqcontent.submit;

import com.obdera.framework.net.param.RequestParams;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.provider.FaqPayRequest;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.url.FaqUrlBuilder;
import com.telnofen.questionlibray.faqcontent.model.LinkItem;

/**
 * 提交付费请求
 *
 */
public class PayPresenter {
    private RequestParams request;
    private DataCallback<String> callback;
    private FaqPayRequest loader;

    public PayPresenter(DataCallback<String> callback) {
        this.callback = callback;
    }

    /**
     *
     * @param workFlag 标识支付类型   4=指定回答
     */
    public void submitPayment(String workFlag, String questionId, String payMoney, String expertId) {
        if (UserSession.requireLogin()) {
            request = FaqRequestType.SUBMIT_PAY;
            request.addParam("operateType", workFlag);
            // expertId is sent only when workFlag is "4"; other payment types omit it.
            if ("4".equals(workFlag)) {
                request.addParam("expertId", expertId);
            }
            request.addParam("uid", UserSession.userId);
            request.addParam("questionId", questionId);
            request.addParam("payMoney", payMoney);

            FaqUrlBuilder builder = new FaqUrlBuilder();
            String url = builder.buildPostUrl(request);
            loader = new FaqPayRequest(url, builder.buildParams(request));
            loader.setCallback(new DataCallback<LinkItem>() {
                @Override
                public void onSuccess(LinkItem data) {
                    // A title of "1" means failure, with the summary as the message; otherwise the
                    // url field carries a status where "0" is success with the summary, "1" is a
                    // free-time error and anything else is a data error. For example, title "0",
                    // url "0" and summary "ok" call onSuccess("ok").
                    if ("1".equals(data.getTitle())) {
                        callback.onFailure(data.getSummary());
                    } else {
                        String status = data.getUrl();
                        if ("1".equals(status)) {
                            callback.onFailure("限时免费异常，请与客服联系");
                        } else if ("0".equals(status)) {
                            callback.onSuccess(data.getSummary());
                        } else {
                            callback.onFailure("数据异常");
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Transport errors reach the caller unchanged.
                    callback.onFailure(error);
                }
            });
            loader.send();
        }
    }

}

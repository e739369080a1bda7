/*
 * Shows a login row whose button posts the login event when tapped. The button handler is set once
 * in the constructor. bind and unbind do nothing, because the row does not depend on the response.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;

/**
 * 登录界面
 */
public class LoginHolder extends BaseHolder {
    private TextView loginButton;

    public LoginHolder(View itemView) {
        super(itemView);
        loginButton = (TextView) itemView.findViewById(ResourceIds.Id.tv_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.postLoginEvent();
            }
        });
    }

    @Override
    public void bind(int position, FaqDetailResponse data) {

    }

    @Override
    public void unbind() {

    }
}

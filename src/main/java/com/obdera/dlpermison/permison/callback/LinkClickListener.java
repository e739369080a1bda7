/*
 * Callback that receives the URL of a tapped link in dialog text.
 */
package com.obdera.dlpermison.permison.callback;

/**
 * 功能描述：链接点击监听
 */
public interface LinkClickListener {

    void onLinkClick(String link);
}

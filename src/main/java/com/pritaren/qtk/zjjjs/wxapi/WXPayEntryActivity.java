/*
 * Adds no members, so all behavior is inherited unchanged from BaseWXPayEntryActivity.
 */
package com.pritaren.qtk.zjjjs.wxapi;

import com.obdera.accmobile.wechat.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity{
}

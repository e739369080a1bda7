/*
 * Adds no members, so all behavior is inherited unchanged from BaseWXEntryActivity.
 */
package com.pritaren.qtk.zjjjs.wxapi;

import com.obdera.accmobile.wechat.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}

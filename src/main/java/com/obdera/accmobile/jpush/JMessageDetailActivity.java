/*
 * Shows one push message. prepare picks the title, content and push ID from the launching intent,
 * and loadData shows the local text right away. When an ID is known, loadData then asks the server
 * for the full content, which replaces the displayed text and is written back to PushMessageDao.
 * fromPush records whether the screen came from a notification and is handed to JpushActionHelper
 * when the activity finishes.
 */
package com.obdera.accmobile.jpush;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.push.db.PushMessageDao;
import com.obdera.push.model.PushMessage;
import com.telnofen.questionlibray.push.PushHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息详情页面
 */
public class JMessageDetailActivity extends BaseModelActivity {

    private TextView messageView;
    private String pushTitle;
    private String pushContent;
    private String pushId;
    /**
     * Set in prepare and read in finish, so it must be decided before the user can leave the
     * screen.
     */
    public boolean fromPush = false;


    private void loadDetail(final String pushId) {

        Map<String, String> params = new HashMap<String, String>();

        String version = PhoneUtil.getVersionName(this);
        String time = DateUtil.formatDateTime(new Date());
        // The request signature is an MD5 of pushId, the literal "1", the version name, the
        // formatted time, the stored token and the PERSONAL_KEY property, in that order. The "1"
        // matches the platformSource parameter. The time and version strings used here are also
        // sent as parameters, so the same values must feed both.
        String pkey = Md5Util.md5Utf8Hex(pushId + "1" + version + time + AppPreferences.getInstance2().getToken()
                + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY"));
        params.put("ltime", AppPreferences.getInstance2().getLongtime());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("pushID", pushId);
        params.put("time", time);
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("version", version);


        // The endpoint is the mobileapi base property followed by the NEW_MESSAGE_DETAIL path
        // property.
        String url = AssetConfig.getInstance().getProperties().getProperty("mobileapi")
                + AssetConfig.getInstance().getProperties().getProperty("NEW_MESSAGE_DETAIL");

        url = StringUtil2.appendParams(url, params);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseContent) {
                try {
                    Logger.info("dsada", responseContent);
                    JSONObject jsonObject = new JSONObject(responseContent);
                    String code = jsonObject.optString("code");
                    // Only code "1" with a msgDetail object updates anything. Other codes, a
                    // missing object or unparseable JSON leave the text set by loadData in place.
                    if ("1".equals(code)) {
                        JSONObject msgObject = jsonObject.optJSONObject("msgDetail");
                        if (msgObject != null) {
                            String content = msgObject.optString("pushContent");
                            messageView.setText(content);
                            // The fetched content is also stored against this push ID, so the list
                            // reads the full text later.
                            PushMessageDao.updatePushContent(content, pushId);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        BaseVolleyApplication.getInstance().addToRequestQueue(request);

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void findViews() {
        messageView = (TextView) findViewById(R.id.msg_detail);

    }

    @Override
    public void finish() {
        super.finish();
        // The back button calls this too, so every way of leaving passes through the helper with
        // the fromPush value that prepare set.
        JpushActionHelper.startSplashIfIdle(this, fromPush);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();

            }
        });
        // The detail screen has no right-hand action.
        titleBar.getRight_button().setVisibility(View.GONE);

    }

    @Override
    protected void prepare() {
        Intent intent = getIntent();
        if (intent != null) {
            // The intent is first parsed by PushHelper. When the parsed message reports isRead,
            // its title and content are used and the push ID comes from the pushID field of its
            // extras JSON.
            com.telnofen.questionlibray.push.PushMessage pushMessage = PushHelper.parsePushIntent(getIntent());
            if (pushMessage.isRead()) {
                pushTitle = pushMessage.getTitle();
                pushContent = pushMessage.getContent();
                fromPush = true;
                try {
                    JSONObject jsonObject = new JSONObject(pushMessage.getExtras());
                    pushId = jsonObject.optString("pushID");
                    if (TextUtils.isEmpty(pushId)) {
                        // Falls back to the message ID when the extras lack a pushID or hold an
                        // empty one. If the extras are not valid JSON, pushId stays unset and no
                        // detail request is made.
                        pushId = pushMessage.getMsgId();
                    }
                    fromPush = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Otherwise the message comes from the serializable "msg" extra, and fromPush is
                // decided by JpushActionHelper instead of being forced true.
                PushMessage pushMessage1 = (PushMessage) intent.getSerializableExtra("msg");//极光
                if (pushMessage1 != null) {
                    pushTitle = pushMessage1.getPushTitle();
                    pushId = pushMessage1.getPushID();
                    pushContent = pushMessage1.getPushContent();
                }
                fromPush = JpushActionHelper.isFromJpush(getIntent());
            }
        }

    }

    @Override
    public TitleBarView createTitleBar() {
        // Uses the app's own title bar widget rather than the base UI one, and its left, right and
        // title views are used in setListeners and loadData.
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
    }

    @Override
    protected void loadData() {
        // Each field is shown only when non-empty, so missing intent data leaves the layout
        // defaults.
        if (!TextUtils.isEmpty(pushContent)) {
            messageView.setText(pushContent);
        }
        if (!TextUtils.isEmpty(pushTitle)) {
            titleBar.getTitle_text().setText(pushTitle);
        }
        if (!TextUtils.isEmpty(pushId)) {
            loadDetail(pushId);
        }
    }
}

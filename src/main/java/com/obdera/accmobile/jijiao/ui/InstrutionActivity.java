/*
 * Shows the training instructions for the current area, fetched from the server when online and
 * taken from the locally saved copy otherwise. initData builds the signed request URL once.
 * findViews, the retry view and the update button each call loadInstruction when connected and
 * loadCached when not. A response with code "1" replaces the saved copy for the area and displays
 * it. Any other code, a parse error or a network error falls back to loadCached, which shows the
 * saved copy or, when there is none, the error view.
 */
package com.obdera.accmobile.jijiao.ui;

import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.service.UserInfoDao;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.accmobile.jijiao.view.ExamView;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 培训说明界面
 */
public class InstrutionActivity extends BaseModelActivity implements View.OnClickListener {

    private LoadingView loadingView;
    private ExamView contentView;
    private LoadError errorView;
    /**
     * Built once in initData and reused by every loadInstruction call. It stays empty until then,
     * so loading relies on initData running before findViews.
     */
    private String url = "";

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_exam_instruction);

    }

    @Override
    protected void release() {
        Logger.log("info", "release " + tag + "'S  request");
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<String, String>();
        String time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String agentId = PageExtra.getAgentID();

        String areaId = PageExtra.getAreaId();
        // Without an agent id in PageExtra, the last one kept in preferences is used for both the
        // signature and the agentId parameter.
        if (agentId == null) {
            agentId = JijiaoPreferences.getInstance3().getLastAgentId();
        }
        String password = "YOUR_PKEY_SALT";
        // The signature covers the same values that are sent as parameters, in the order prefix,
        // agentId, areaId, platformSource "1", time, so those parameters must stay in step with
        // it.
        String sign = Md5Util.md5Hex(password + agentId + areaId + "1" + time);
        params.put("agentId", agentId);
        params.put("areaId", areaId);
        params.put("pkey", sign);
        params.put("platformSource", "1");
        params.put("time", time);
        url = StringUtil2.buildUrl("http://api.example/mobileapi/Area/GetAreaTrainInfo", params);
    }

    @Override
    protected void prepare() {

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only a view with id actionButton triggers a reload, and when offline it shows the saved
        // copy instead.
        switch (v.getId()) {
            case R.id.actionButton://更新按钮
                if (NetworkUtil.isConnected(InstrutionActivity.this)) {
                    loadInstruction();
                } else {
                    loadCached();
                }
                break;
        }
    }

    @Override
    protected void findViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        contentView = (ExamView) findViewById(R.id.content);
        errorView = (LoadError) findViewById(R.id.loaderrView);
        titleBar.getRight_button().setBackgroundResource(R.drawable.ji_update_button);
        titleBar.getTitle_text().setText("培训说明");
        // The first load starts as soon as the views are found, so all three views must be
        // assigned above this call.
        if (NetworkUtil.isConnected(InstrutionActivity.this)) {
            loadInstruction();//加载指南
        } else {
            loadCached();
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getRight_button().setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                InstrutionActivity.this.finish();
                InstrutionActivity.this.overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Offline, retry reloads the saved copy, which shows the error view again when
                // nothing is saved.
                if (NetworkUtil.isConnected(context)) {
                    errorView.setVisibility(View.GONE);
                    loadInstruction();
                } else {
                    loadCached();
                }
            }
        });
    }

    /**
     * 获取培训说明
     */
    private void loadInstruction() {
        // The error view is hidden and the loading view shown before the request; each outcome
        // below replaces them with either the content or the error view.
        errorView.setVisibility(View.GONE);
        loadingView.show();
        // This constructor form uses Volley's default GET method with the URL built in initData.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            public void parseResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    // optString returns a string even when the key is missing, so any response
                    // without code "1" goes to the saved copy.
                    if (code.equals("1")) {
                        UserInfoDao.deleteInstructions(PageExtra.getAreaId());// 先删除在插入
                        String content = object.optString("content");
                        // Saving happens before display, so the stored copy is always the latest
                        // one the server returned.
                        UserInfoDao.saveInstruction(PageExtra.getAreaId(), content);
                        loadingView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        contentView.loadContent(content);
                    } else {
                        loadCached();
                    }

                } catch (JSONException e) {
                    loadCached();
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                loadCached();
                Logger.error(tag, "no responce");
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * 加载本地缓存的数据
     */
    private void loadCached() {
        String content = UserInfoDao.getInstruction(PageExtra.getAreaId());
        // Null and empty content are treated the same way and lead to the error view.
        if (content != null && content.length() > 0) {//加载本地数据
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.loadContent(content);
        } else {
            showError(); // 显示无网界面
        }
    }

    /**
     * 显示无网界面
     */
    private void showError() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrMessage("获取数据失败，请稍后再试~");
    }

    /**
     * 返回按钮是活动销毁
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same exit animation as the left title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}

/*
 * Shows an exam countdown web page for one major. loadCountDown asks a countdown API, whose URL
 * CountdownMessageApi builds from majorId, through the app's Volley queue; messageHandler then
 * either loads the returned link in the WebView or shows the error view. Tapping the title opens
 * SubjectSelectActivity, and its result switches the major by position in the SubjectDao list and
 * loads again. subjectPicking records that the picker was opened, so leaving by the title back
 * button or the back key then returns result 2 with selectedPosition.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.home.utils.CountdownMessageApi;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试倒计时页面，使用WebView显示
 *
 */
public class ExamTimeActivity extends BaseModelActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * findViews replaces this with the "majorID" extra.
     */
    private String majorId = "";// 通过上一个页面传过来的专业ID，默认为""

    /**
     * 通过上一个页面传过来的专业名称
     */
    private String majorName;

    /**
     * 专业选择的position
     */
    private int selectedPosition;

    private ProgressBar progressBar;
    /**
     * 是否打开过专业选择页面
     */
    private boolean subjectPicking;

    /**
     * A reply with code "1" sends what=1 carrying countDownLink (optString yields "" when it is
     * missing); any other code sends what=1 with "", which the handler shows as the error view. A
     * network failure sends what=0. A JSON parse failure is only printed, and no message is sent,
     * so the screen is not updated.
     */
    private void loadCountDown() {
        String countDownlink = CountdownMessageApi.getCountdownMessage(
                context, majorId);
        StringRequest stringRequest = new StringRequest(
                countDownlink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsObj = new JSONObject(response);
                            if ("1".equals(jsObj.getString("code"))) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = jsObj.optString("countDownLink");
                                messageHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "";
                                messageHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            System.out.print("" + e.toString());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Logger.error(tag, "获取倒计时失败" + arg0.toString());
                        messageHandler.sendEmptyMessage(0);
                    }
                });
        // Queued on the app-wide Volley queue with a null tag.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, null);
    }

    /**
     * Created as a field, so it handles messages on the thread that built the activity, where view
     * changes are allowed.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what=0 comes from a Volley error.
                case 0:
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    showErrorView();
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    String wapLink = (String) msg.obj;
                    // A null or empty link is handled the same way as a failed request.
                    if (wapLink != null && !"".equals(wapLink)) {
                        webView.setVisibility(View.VISIBLE);
                        hideErrorView();
                        webView.loadUrl(wapLink);
                    } else {
                        webView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        showErrorView();
                    }
                    break;
            }

        }

    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_exam_time_layout);

    }

    @Override
    protected void findViews() {
        titleBar.getRight_button().setVisibility(View.GONE);
        webView = (WebView) this.findViewById(R.id.detail);
        WebSettings settings = webView.getSettings();
        // JavaScript is on for the countdown page; saving form data and passwords is off.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        majorId = getIntent().getStringExtra("majorID");
        majorName = getIntent().getStringExtra("majorName");

        titleBar.getTitle_text().setText("");

    }

    @Override
    protected void setListeners() {


        titleBar.getTitle_text().setOnClickListener(this);// 点击标题直接进入专业选择页面
        titleBar.getLeft_button().setOnClickListener(this);// 点击返回键关闭页面
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible until progress reaches 100.
                progressBar.setVisibility(newProgress == 100 ? View.GONE
                        : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error replaces the page with an inline message.
                webView.loadData("页面请求失败,请检查网络是否异常!", "text/html; charset=UTF-8",
                        null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this WebView; returning true stops the system from
                // handing it elsewhere.
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void release() {
    }

    @Override
    protected void loadData() {
        loadCountDown();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_title:
                // Set before opening the picker, so a later exit returns the position to the
                // caller.
                subjectPicking = true;
                // 跳转到专业选择页
                Intent intent = new Intent(context,
                        SubjectSelectActivity.class);
                intent.putExtra("flag", "0");
                intent.putExtra("category", "0");
                startActivityForResult(intent, 0);
                break;
            case R.id.bar_left_btn:
                // Same exit logic as the back key in onKeyDown.
                if (subjectPicking) {
                    subjectPicking = false;
                    Intent i = new Intent();
                    i.putExtra("position", selectedPosition);
                    setResult(2, i);
                }

                finish();
                break;
        }

    }

    /**
     * 跳转到专业选择页面返回。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses only resultCode; requestCode is not checked.
        switch (resultCode) {
            // Finds the index of the current majorId in the stored list, so the position returned
            // on exit still points at the current major. For example, with stored majors A, B, C
            // and majorId equal to B's id, selectedPosition becomes 1.
            case 1:// 专业选择页面未选择就返回，定位当前专业的位置
                if (!"".equals(majorId)) {
                    ArrayList<Major> listData = SubjectDao.loadMajors();
                    for (int i = 0; i < listData.size(); i++) {
                        String majId = listData.get(i).getId();
                        if (majorId.equals(majId)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
                else {
                    return;
                }
                break;
            case 2:// 专业选择返回
                if (data != null) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // Defaults to 0 when the extra is missing, and it indexes the freshly
                        // loaded list.
                        selectedPosition = data.getIntExtra("position", 0);
                        ArrayList<Major> listData = SubjectDao.loadMajors();
                        majorId = listData.get(selectedPosition).getId();
                        majorName = listData.get(selectedPosition).getName();
                        titleBar.getTitle_text().setText(majorName);
                        loadCountDown();
                    } else {
                        // Offline, the major stays unchanged and only a toast is shown.
                        ToastUtil
                                .showToast(context, R.string.global_no_internet, 0);
                    }

                }
                break;
        }
    }

    /**
     * 用于处理手机物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always consumed; the result is set only if the picker was opened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (subjectPicking) {
                subjectPicking = false;
                Intent i = new Intent();
                i.putExtra("position", selectedPosition);
                setResult(2, i);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }
}

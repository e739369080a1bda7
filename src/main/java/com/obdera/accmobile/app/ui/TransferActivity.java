/*
 * Shows a loading view, then either waits one second and sends the user to login, or, for a
 * signed-in user, requests courseware detail for the courseware and video IDs passed in the
 * intent. The Volley callbacks parse the JSON and post a message to messageHandler instead of
 * navigating directly. The handler then plays the first returned video, opens the course tab of
 * MainActivity, opens MainActivity after a request error, or opens login. Each handled message
 * ends by finishing this activity.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.hlsplayer.entity.ProxyVideo;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.jijiao.view.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据传入的课件ID和视频ID获取课程信息并播放视频的中转界面
 *
 */
public class TransferActivity extends Activity {
    private String tag = "TransferActivity";
    private String courseId ="";
    /**
     * Expected as {cwID, videoID}, taken from the intent's "extra_string_array" extra in
     * checkAndLoad.
     */
    private String[] extraStringArray = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //显示正在启动界面
        showLoadingView();
        checkAndLoad();
    }

    /**
     * 已登录则从服务器获取相关信息后播放，未登录则进入登录页
     */
    private void checkAndLoad() {
       // Read before the login branch; requestCourseInfo uses indexes 0 and 1, so a non-null array
       // needs at least two entries.
       extraStringArray =  getIntent().getStringArrayExtra("extra_string_array");
        if (UserSession.isLoggedIn()) {
            // 从服务器加载数据
            requestCourseInfo();
        } else {
            // Posted with a 1000 ms delay, so the loading view stays up for about a second before
            // login opens.
            messageHandler.sendEmptyMessageDelayed(TO_LOGIN, 1000);
        }
    }

    /**
     * 接收信息处理
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //从服务器获取到了课程列表信息
                case TO_COURSELIST:
                    Bundle bundle = msg.getData();
                    // Null when the response had no courseList entry.
                    TransferActivity.this.courseId = bundle.getString("courseID");
                    //打开课程列表
                    openCourseList();
                    break;

                case TO_LOCAlCOURSE:
                    // openActivity already finishes the activity; the extra finish call follows
                    // it.
                    openActivity("", MainActivity.class);
                    TransferActivity.this.finish();
                    break;
                //跳转到登录
                case TO_LOGIN:
                    openLogin();
                    break;

                case TO_VIDEO:
                    Bundle bundle2 = msg.getData();
                    // Holds the list built in requestCourseInfo, passed through the Bundle as
                    // Serializable.
                    ArrayList<Video> videoList = (ArrayList<Video>) bundle2.getSerializable("videoList");
                    //播放第一个视频
                    playFirstVideo(videoList);
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 只播放第一个
     */
    private void playFirstVideo(ArrayList<Video> videoList) {
        // A null or empty list starts no player; the activity is finished either way.
        if(videoList!=null&&videoList.size()>0){
            Video video = videoList.get(0);
            ProxyVideo proxyVideo = new ProxyVideo();
            proxyVideo.setVideoName(video.getVideoName());
            // The name is always "" here, since requestCourseInfo sets every parsed video name to
            // empty.
            proxyVideo.setVideoUrl(video.getPlayUrl());

            PlayerLauncher.startProxyPlayer(TransferActivity.this,null,1,0,proxyVideo);
        }
        TransferActivity.this.finish();
    }

    /**
     * 打开指定界面并关闭当前界面
     */
    private void openActivity(String subjectId, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // Passed as the "subjectId" extra; the only call site passes "".
        intent.putExtra("subjectId", subjectId);
        startActivity(intent);
        finish();
    }

    /**
     * 打开课程列表
     */
    private void openCourseList() {
        Intent intent = new Intent(TransferActivity.this, MainActivity.class);
        // MainActivity receives "tab_course_all" as its "target" extra.
        intent.putExtra("target", "tab_course_all");
        startActivity(intent);
        finish();
    }
    /**
     * 打开登陆界面
     */
    private void openLogin() {
        LoginHelper.openLoginPageWithCode(TransferActivity.this,
                66696);
        finish();
    }


    /**
     * 显示加载界面
     */
    private void showLoadingView() {
        // The loading layout is built in code, with the LoadingView centred in a RelativeLayout.
        RelativeLayout rlViewGroup = new RelativeLayout(this);
        LoadingView loadingView = new LoadingView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(params);
        loadingView.show();
        loadingView.setMessage("正在初始化数据...");
        rlViewGroup.addView(loadingView);
        setContentView(rlViewGroup);
    }

    private void requestCourseInfo() {
        // Requires AssetConfig to hold the loaded properties, as ModelApplication.initDomain does;
        // otherwise the getProperty calls below fail on null.
        Properties properties = AssetConfig.getInstance().getProperties();
        String uid =UserSession.getAccountUid();
        String time = DateUtil.formatDateTime(new Date());
        String key = AppPreferences.getInstance2().getPreferencePrivateKey();

        Map param = new HashMap<String, String>();
        param.put("random", String.valueOf(new Random().nextLong()));
        String cwID = "";
        String videoID = "";
        if(extraStringArray!=null){
            cwID =extraStringArray[0];
            videoID = extraStringArray[1];
        }
        param.put("videoID", videoID);
        param.put("cwID", cwID);
        // The signature is MD5 over uid + cwID + time + private key in that order; for uid "u1",
        // cwID "c2", time T and key K it hashes "u1c2TK". videoID and random are not part of it.
        param.put("pkey", Md5Util.md5Utf8Hex(uid + cwID + time + key));
        param.put("time", time);
        param.put("uid",uid);
        param.put("isMObileClass","0");
        String domain = properties.getProperty("courseapi");
        String requestCourseListURL = properties.getProperty("CWARE_DETAIL");
        // The base is the "courseapi" property plus the "CWARE_DETAIL" path, and buildUrl appends
        // the parameter map as the query.
        String url = domain + requestCourseListURL;
        url = StringUtil2.buildUrl(url, param);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(tag, response);
                // An empty response posts no message, so the activity stays on the loading view.
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Bundle bundle = new Bundle();
                        String courseID = null;
                        JSONArray jsonArray = jsonObject.optJSONArray("courseList");

                        // courseID comes only from the first courseList entry, whatever the
                        // response code.
                        if(jsonArray!=null && jsonArray.length()>0){
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                            courseID = jsonObject1.optString("courseID");
                            bundle.putString("courseID",courseID);
                        }


                        // Code "1" with a non-empty videoList leads to playback; code "1" with no
                        // videos, or any other code, leads to the course list.
                        if("1".equals(jsonObject.optString("code"))){
                            //转换videolist
                            JSONArray videoArray = jsonObject.optJSONArray("videoList");
                            if(videoArray!=null && videoArray.length()>0){
                                //加载数据 并且播放第一条视频
                                ArrayList<Video> videoList = new ArrayList<>();
                                for (int i = 0; i < videoArray.length(); i++){
                                    JSONObject jsonObject2 = (JSONObject) videoArray.get(i);
                                    Video video = new Video();
                                    // "cwareid" and "cwareID" are distinct, case-sensitive JSON
                                    // keys and fill different fields.
                                    video.setCwID(jsonObject2.optString("cwareid"));
                                    video.setCwareID( jsonObject2.optString("cwareID"));
                                    video.setCwareUrl(jsonObject2.optString("cwareurl"));
                                    video.setPlayUrl(jsonObject2.optString("videourl"));
                                    video.setVideoType(jsonObject2.optString("videoType"));
                                    video.setVideoName("");
                                    videoList.add(video);
                                }
                                bundle.putSerializable("videoList", videoList);
                                Message msg = new Message();
                                msg.what = TO_VIDEO;
                                msg.setData(bundle);
                                messageHandler.sendMessage(msg);
                            }else{
                                Message msg = new Message();
                                msg.what = TO_COURSELIST;
                                msg.setData(bundle);
                                messageHandler.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = TO_COURSELIST;
                            msg.setData(bundle);
                            messageHandler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        // A JSON parse failure posts no message, so the activity also stays on the
                        // loading view in this case.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(tag, error.toString());
                // A network or server error shows a toast, then falls back to MainActivity through
                // TO_LOCAlCOURSE.
                ToastUtil.showToast(TransferActivity.this, "初始化数据失败", Toast.LENGTH_SHORT);
                messageHandler.sendEmptyMessage(TO_LOCAlCOURSE);
            }

        });
        // Queued on the application's shared Volley request queue.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Message codes for messageHandler; only their being distinct matters.
     */
    private final int TO_VIDEO = 9528;
    private final int TO_COURSELIST = 9529;
    private final int TO_LOCAlCOURSE = 9527;
    private final int TO_LOGIN = 9526;//跳到登录
}

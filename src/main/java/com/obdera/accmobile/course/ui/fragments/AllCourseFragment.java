/*
 * Shows the course catalogue web page in a WebView and lets that page call back into the app.
 * initData fixes the call order: register for EventBus events, pick the URL from the fragment
 * arguments, build the web view and its JsBridge, then load the URL. The bridge methods can change
 * courseEduId and courseUrl, which are the same fields that updateAllCourse reads when an
 * "ALL_COURSE" event asks for a refresh. onDestroyView destroys the web view and unregisters from
 * EventBus.
 */
package com.obdera.accmobile.course.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.ui.AllCourseWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingaboutWebActivity;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课程信息
 */

public class AllCourseFragment extends BaseFragment {
    /**
     * Set once in initWebView; loadCourseUrl dereferences it, so initWebView must run before any
     * load.
     */
    private X5ProgressWebView webView;
    /**
     * courseUrl is the page the next load opens; it is replaced by the bridge's area selection and
     * by the build methods.
     */
    private String courseUrl, from;
    /**
     * Holds the last RequestParams handed to CourseUrlFactory; each build method overwrites it.
     */
    private RequestParams request;
    public JsBridge jsBridge;
    /**
     * Stays null or empty unless a free-course major or an area selection set it; updateAllCourse
     * only reloads while it is empty.
     */
    private String courseEduId;

    @Override
    public TitleBarView getTitleBarView() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_course_all);
        EventBus.getDefault().register(this);
        resolveCourseUrl();
        initWebView();
        setupListeners();
        loadCourseUrl();
    }

    /**
     * Chooses among three URLs. With from "HomeMainFragment", source "freeCourse" and a major
     * present, it builds the subscribe URL for that major with an empty area. With from "search"
     * it builds the search URL. Every other case, including missing arguments, builds the
     * all-course URL. For example, from "HomeMainFragment" with source "other" falls through to
     * the all-course URL.
     */
    private void resolveCourseUrl() {
        Bundle args = getArguments();
        if (args != null) {
            from = args.getString("from");
            String source = args.getString("source");
            Major major = (Major) args.getSerializable("currentMajor");
            // All four conditions must hold; a missing major drops to the final else rather than
            // the search branch.
            if (!StringUtil2.isEmpty(from) && "HomeMainFragment".equals(from) && "freeCourse".equals(source) && major!=null) {
                courseEduId = major.getId();
                courseUrl = buildSubscribeUrl(courseEduId,"");
            }else if(!StringUtil2.isEmpty(from) && "search".equals(from)){
                courseUrl = buildSearchUrl();
            } else {
                courseUrl = buildAllCourseUrl();
            }
        } else {
            courseUrl = buildAllCourseUrl();
        }

    }


    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.wv_course_all);
        // The anonymous subclass adds the methods the page can call; loadCourseUrl exposes this
        // object to the page's scripts.
        jsBridge = new JsBridge(webView.webView) {

            // The class ID is only logged; the page change is requested by opening MainActivity
            // with target "tab_select".
            @JavascriptInterface
            public void jumpCourseClass(String classID) {
                Logger.debug("AllCourseFragment", classID);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("target", "tab_select");
                getActivity().startActivity(intent);
            }

            @JavascriptInterface
            public void jumpSearchCourse() {
                Logger.debug("AllCourseFragment", "跳转搜索");
                openSearch();
            }

            // Opens the shopping web activity with the URL under the "MIANSHOU_HOME" key of the
            // asset properties. It runs only when connected and otherwise shows a toast; any
            // exception while reading the config or starting the activity is printed and
            // swallowed.
            @JavascriptInterface
            public void goToMsbNoPay() {
                if (NetworkUtil.isConnected(getHostContext())) {
                    try {
                        Intent intent = new Intent(getActivity(), ShoppingaboutWebActivity.class);
                        intent.putExtra("url", AssetConfig.getInstance().getProperties().getProperty("MIANSHOU_HOME"));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "请链接网络");
                }
            }

            // Expects JSON such as {"courseEduID":"12"}. That sets courseEduId to "12" and builds
            // the subscribe URL with selectedArea "1". A missing key yields "", which makes later
            // ALL_COURSE events reload again.
            @JavascriptInterface
            public void jumpLoadAreaCourseEdu(String jsonData) {
                Logger.debug("AllCourseFragment", "地区选择"+jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    courseEduId = jsonObject.optString("courseEduID", "");
                    courseUrl = buildSubscribeUrl(courseEduId,"1");
                    // Bridge calls can arrive off the main thread, so the reload is posted to the
                    // web view's own queue instead of being called directly.
                    webView.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCourseUrl();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };
    }

    private void setupListeners() {

    }

    /**
     * 加载课程URL
     */
    private void loadCourseUrl() {
        // Each load also re-registers the bridge under the name "JavaScriptInterface", the name
        // the page's scripts use.
        webView.webView.loadUrl(courseUrl);
        webView.webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView getLoadingView() {
        return null;
    }

    private void openSearch() {
        Intent openIntent = new Intent(new Intent(getActivity(), AllCourseWebActivity.class));
        openIntent.putExtra("from", "search");
        getActivity().startActivity(openIntent);

    }

    /**
     * 构建获取所有课程列表的url
     */
    private String buildAllCourseUrl() {
        // Each build method stores its RequestParams in the shared request field and lets
        // CourseUrlFactory turn it into a URL string.
        request = CourseUrlType.COURSE_ALL_COURSE;
        request.addParam("edusubjectID", "");
        return CourseUrlFactory.getInstance().getUrl(request);
    }
    /**
     * 添加订阅课程
     */
    private String buildSubscribeUrl(String courseEdu,String selectedArea) {
        request = CourseUrlType.COURSE_SUBSCRIB_COURSE;
        request.addParam("courseEduID", courseEdu);
        request.addParam("selectedArea", selectedArea);
        return CourseUrlFactory.getInstance().getUrl(request);
    }
    /**
     * 构建搜索课程url
     */
    private String buildSearchUrl() {
        request = CourseUrlType.Audition_SEARCH;
        // The search page receives the device's unique ID as deviceID.
        request.addParam("deviceID", PhoneUtil.getUniqueDeviceId(getActivity()));
        return CourseUrlFactory.getInstance().getUrl(request);
    }

    /**
     * Handles EventBus posts tagged "ALL_COURSE"; the int payload is not read.
     */
    @Subscriber(tag = "ALL_COURSE")
    private void updateAllCourse(int value) {
        // Reloads only when no course-edu ID is set, and rebuilds the all-course URL if none
        // exists yet. Both branches post a "refresh_end" event, so that event goes out whether or
        // not a reload happened.
        if ((this.courseEduId == null) || (this.courseEduId.length() == 0)) {
            if ((this.courseUrl == null) || (this.courseUrl.length() == 0)) {
                this.courseUrl = buildAllCourseUrl();
            }
            loadCourseUrl();
            Logger.info("AllCourseFragment", "### update view ");
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            return;
        }
        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed here, and unregistering balances the register call in
        // initData.
        super.onDestroyView();
        if (webView != null)
            webView.webView.destroy();
        Logger.verbose(this.TAG, "销毁");
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows one scanned knowledge point: its name, its analysis rendered as HTML, and an importance
 * message with a star rating taken from the point level. showPoint binds at once when the point
 * already has analysis text. Otherwise, if the network is connected, it shows the host activity's
 * loading dialog and fetches the point through a loader that is created once and reused. The
 * loader callback hides the dialog and either binds the returned point or shows a toast. The
 * context passed in must be an AppBaseActivity.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.request.PointAnalysisLoader;
import com.obdera.accmobile.scan.ui.AppBaseActivity;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

/**
 * 知识点解析视图
 */
public class PointAnalysisView {
    private View rootView;
    private Context context;
    private AppBaseActivity activity;
    private TextView pointNameText, pointContentText, importanceText;
    private RatingBar importanceBar;
    private PointAnalysisLoader pointLoader;
    private ScanPoint scanPoint;

    public PointAnalysisView(Context context) {
        super();
        this.context = context;
        // The cast throws ClassCastException for any other Context; the activity is needed to show
        // and hide the loading dialog.
        activity = (AppBaseActivity) context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_scan_point_analysis, null);
        pointNameText = (TextView) rootView.findViewById(R.id.scan_point_name_txt);
        pointContentText = (TextView) rootView.findViewById(R.id.scan_point_content_txt);
        importanceText = (TextView) rootView.findViewById(R.id.point_importance_content);
        importanceBar = (RatingBar) rootView.findViewById(R.id.point_importance_bar);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        pointNameText.setText(scanPoint.getPointName());
        String content = scanPoint.getAnalysis();
        // Empty analysis, or the literal text "null" in any letter case, becomes an empty string,
        // so Html.fromHtml never displays the word null.
        if (StringUtil2.isEmpty(content)
                || "null".equals(scanPoint.getAnalysis().toLowerCase())) {
            content = "";
        }
        pointContentText.setText(Html.fromHtml(content));
        String text = "该知识点属于一般考点，请侧重加以理解";
        float rating = 0;
        // Level 5 or higher gives 5 stars, and 4, 3 and 2 give that many stars with their own
        // messages. Level 1 gives one star with the default message, and 0 or a negative level
        // keeps 0 stars with the default message. For example, level 7 gives 5 stars and the top
        // message.
        if (scanPoint.getPointLevel() >= 5) {
            text = "该知识点属于高频重要考点，请务必掌握";
            rating = 5;
        } else if (scanPoint.getPointLevel() == 4) {
            text = "该知识点属于重要考点，请务必提高重视";
            rating = 4;
        } else if (scanPoint.getPointLevel() == 3) {
            text = "该知识点属于较重要考点，请多加巩固";
            rating = 3;
        } else if (scanPoint.getPointLevel() == 2) {
            text = "该知识点属于常规考点，请侧重掌握";
            rating = 2;
        } else if (scanPoint.getPointLevel() == 1) {
            rating = 1;
        }
        importanceText.setText(text);
        importanceBar.setRating(rating);
    }

    public View getView() {
        return rootView;
    }

    public void showPoint(ScanPoint point) {
        if (point == null) {
            return;
        }
        this.scanPoint = point;
        // This uses the same emptiness test as bindData. When the analysis is missing and the
        // device is offline, nothing is bound and the views keep whatever they showed before.
        if (StringUtil2.isEmpty(point.getAnalysis())
                || "null".equals(point.getAnalysis().toLowerCase())) {
            if (NetworkUtil.isConnected(context)) {
                activity.showLoadingDialog(R.string.data_loading);
                // A single loader serves every later call; setPoint retargets it before each load.
                if (pointLoader == null) {
                    pointLoader = new PointAnalysisLoader(loaderCallback);
                }
                pointLoader.setPoint(point);
                pointLoader.load();
            }
        } else {
            bindData();
        }
    }

    // -------------------------------异步请求--------------------------------
    private LoadResponseListener loaderCallback = new LoadResponseListener() {
        @Override
        public void onLoadResponse(Message msg) {
            activity.hideLoadingDialog();
            String tips = "";
            // Code 0 carries the fetched ScanPoint in obj, and it replaces the point passed to
            // showPoint. Code -1 means there is no newer data and -2 means a network error. Any
            // other code only hides the dialog.
            switch (msg.what) {
                case 0:
                    scanPoint = (ScanPoint) msg.obj;
                    bindData();
                    break;
                case -1:
                    tips = "没有最新数据！";
                    ToastUtil.showToast(context, tips, Toast.LENGTH_SHORT);
                    break;
                case -2:
                    tips = "请求网络异常！";
                    ToastUtil.showToast(context, tips, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}

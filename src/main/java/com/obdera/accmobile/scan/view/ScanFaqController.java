/*
 * Drives the FAQ list shown for a scanned question or knowledge point, and the paths from that
 * list into asking a question. setScanData records the scan target and its board id, then requests
 * a page of FAQs. The reply decides whether the list ViewStub or the empty-state ViewStub is
 * inflated into the root layout. It also stores an access state that gates every ask, load-more
 * and FAQ click. State 2 leads to a purchase dialog. Otherwise, asking opens FaqAskActivity, with
 * a board permission request first unless the state is 1 and the board id is not "0". Wherever
 * both are set, the question takes precedence over the point.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.ui.AllCourseWebActivity;
import com.obdera.accmobile.faq.activities.FaqAskActivity;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqScan;
import com.obdera.accmobile.scan.adapter.ScanFaqAdapter;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanFaq;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.request.BoardFaqLoader;
import com.obdera.accmobile.scan.request.FaqListRequest;
import com.obdera.accmobile.scan.view.dialog.AlertDialogBuilder;
import com.obdera.accmobile.scan.view.dialog.DialogAnimation;
import com.obdera.accmobile.scan.view.dialog.LoadingView2;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ显示控制器
 */
public class ScanFaqController implements ScanFaqAdapter.OnFaqClickListener, XListView.ListRefreshListener {
    private Context context;
    private View rootView;
    private ScanPoint scanPoint;
    private ScanQuestion scanQuestion;
    private ScanResult scanResult;
    private List<ScanFaq> faqList;
    private Button noFaqAskButton;
    /**
     * This is added to pageIndex to form the second paging argument sent by FaqListRequest.
     */
    private int pageSize = 10;

    private String boardId;
    /**
     * Set from arg1 of the FAQ list reply and parsed from the board permission reply. It is 0
     * until one of them arrives. A value of 2 shows the purchase dialog wherever it is checked,
     * and 1 lets onAskClick open the ask screen directly.
     */
    private int accessState;
    private LoadingView2 loadingView;
    private ScanFaqAdapter faqAdapter;
    private ViewStub noDataStub, listStub;
    private XListView faqListView;
    private RelativeLayout listRootLayout;
    private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private LinearLayout addFaqLayout;
    /**
     * Starts at 1. After each non-empty page it becomes the count of distinct FAQs held plus one;
     * for example, 10 loaded gives 11.
     */
    private int pageIndex = 1;
    /**
     * A non-null value means a list request was already made. requestFaqList sends only when this
     * is null, so onRefresh and onLoadMore clear it first.
     */
    FaqListRequest scanFaqLoader;
    BoardFaqLoader boardFaqLoader;
    /**
     * Makes measureListHeight run once, until resetAndReload clears the flag.
     */
    private boolean heightMeasured = false;

    /**
     * This constructor builds no views and keeps no context; only the Context constructor creates
     * the root layout and the loading view.
     */
    public ScanFaqController() {

    }

    public ScanFaqController(Context context) {
        super();
        this.context = context;
        loadingView = new LoadingView2(context);
        initView();
    }

    private void showPurchaseDialog(String tips) {
        // Both buttons close the dialog through AlertDialogBuilder.getInstance for the same
        // context. Button 2 also opens the course web activity with a "title" extra.
        AlertDialogBuilder.getInstance(this.context).withBackground(R.drawable.dialog_bg)
                .withTitle((CharSequence) "购买课程").withTitleColor("#000000")
                .withMessage((CharSequence) tips).withMessageColor("#000000")
                .withIcon(this.context.getResources().getDrawable(R.drawable.ic_launcher))
                .withCancelableOnTouchOutside(true).withDuration(500)
                .withEffect(DialogAnimation.SlideBottom).withButton1Text("免费看课")
                .withButton2Text("立即购买").withButton1Text("取消")
                .setButton1Click(new View.OnClickListener() {
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        AlertDialogBuilder.getInstance(ScanFaqController.this.context).dismiss();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        AlertDialogBuilder.getInstance(ScanFaqController.this.context).dismiss();
                        Intent intent = new Intent(ScanFaqController.this.context,
                                AllCourseWebActivity.class);
                        intent.putExtra("title", "选课中心");
                        ScanFaqController.this.context.startActivity(intent);
                    }
                }).show();
    }

    /**
     * 添加FAQ列表
     */
    private void addFaqs(List<ScanFaq> faqs) {
        // Merging uses contains, so FAQs equal under ScanFaq.equals are skipped and first-arrival
        // order is kept. A refresh appends to this list rather than replacing it. The faqs
        // argument must not be null.
        if (faqList == null) {
            faqList = new ArrayList<ScanFaq>();
        }
        for (ScanFaq faq : faqs) {
            if (!faqList.contains(faq)) {
                faqList.add(faq);
            }
        }
    }

    /**
     * 进入FAQ学科问答
     */
    private void openFaqAsk(ScanFaq faq) {
        // Continues from a chosen FAQ: the same board and target as openAskActivity, but tagged as
        // a follow-up and carrying the FAQ. With neither question nor point set, an empty FaqScan
        // is passed on.
        FaqAskInfo faqAskInfo = new FaqAskInfo();
        faqAskInfo.setAskType(4);
        faqAskInfo.setBoardID(boardId);
        FaqScan faqScan = new FaqScan();
        if (scanQuestion != null) {
            faqScan.setAskOrAgainAsk("continu_ask");
            faqScan.setAskScanPoint("3");
            faqScan.setScanQuestion(scanQuestion);
            faqScan.setScanResult(scanResult);
            faqScan.setScanFaq(faq);
        } else if (scanPoint != null) {
            faqScan.setAskOrAgainAsk("continu_ask");
            faqScan.setAskScanPoint("4");
            faqScan.setScanPoint(scanPoint);
            faqScan.setScanResult(scanResult);
            faqScan.setScanFaq(faq);
        }
        faqAskInfo.setFaqScan(faqScan);
        FaqAskActivity.start(context, faqAskInfo);
    }

    /**
     * 请求版块提问权限
     */
    private void loadFaqs(String boardId) {
        // A new BoardFaqLoader is built on every call, and its reply arrives in faqHandler. The
        // point id is sent only for point scans. When offline, a toast is shown and nothing is
        // requested.
        if (NetworkUtil.isConnected(context)) {
            loadingView.show(R.string.data_loading);
            if (scanPoint != null) {
                boardFaqLoader = new BoardFaqLoader(context, boardId, scanPoint.getPointID(),
                        faqHandler);
            } else {
                boardFaqLoader = new BoardFaqLoader(context, boardId, null, faqHandler);
            }
            boardFaqLoader.load();
        } else {
            ToastUtil.showShort(context, R.string.please_online_fault);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Only the shell holding the two ViewStubs is inflated here; showList or showNoData later
        // inflates the list or the empty state.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_scan_faq_list, null);
    }

    /**
     * 加载FAQ列表
     */
    private void requestFaqList() {
        if (NetworkUtil.isConnected(context)) {
            if (scanFaqLoader == null) {
                loadingView.show(R.string.data_loading);
                // The paging arguments are the start index and start plus pageSize; for example,
                // pageIndex 11 sends "11" and "21". With neither question nor point set, no
                // request is built or sent.
                if (scanQuestion != null) {
                    scanFaqLoader = new FaqListRequest(context, "0", scanQuestion, null,
                            pageIndex + "", (pageIndex + pageSize) + "", scanHandler);
                } else if (scanPoint != null) {
                    scanFaqLoader = new FaqListRequest(context, "1", null, scanPoint,
                            pageIndex + "", (pageIndex + pageSize) + "", scanHandler);
                }
                if (scanFaqLoader != null) {
                    scanFaqLoader.send();
                }
            }
        } else {
            ToastUtil.showShort(context, R.string.please_online_fault);
        }
    }

    /**
     * 显示无数据界面
     */
    private void showNoData() {
        // The empty-state stub is inflated at most once, and a non-null noDataStub marks it as
        // done. The ask button inside it goes through onAskClick.
        if (rootView != null && noDataStub == null) {
            rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            noDataStub = (ViewStub) rootView.findViewById(R.id.scan_faq_list_nodata);
            noDataStub.inflate();
            noFaqAskButton = (Button) rootView.findViewById(R.id.no_faq_ask);
            noFaqAskButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示FAQ列表
     */
    private void showList() {
        // The list stub is inflated only on first use, and the XListView is then looked up by the
        // same id as the stub. Later calls skip straight to refreshAdapter.
        if (rootView != null && faqListView == null) {
            rootView.setBackgroundColor(context.getResources().getColor(
                    R.color.scan_public_bg_color));
            listStub = (ViewStub) rootView.findViewById(R.id.scan_faq_list);
            listStub.inflate();
            faqListView = (XListView) rootView.findViewById(R.id.scan_faq_list);
            listRootLayout = (RelativeLayout) rootView.findViewById(R.id.list_scan_list_root);
            loadMoreText = (TextView) rootView.findViewById(R.id.click_loadmore);
            loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.click_ll);
            loadMoreText.setOnClickListener(clickListener);
            addFaqLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_faq);
            addFaqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (accessState == 2) {
                        showPurchaseDialog("用户您好，购买课程后将可以免费获得高质量答疑服务");
                    } else {
                        onAskClick();
                    }
                }
            });
            // Pull-to-refresh starts enabled and pull-to-load disabled; refreshAdapter or
            // measureListHeight may enable loading later.
            faqListView.setListRefreshListener(this);
            faqListView.setPullRefreshEnable(true);
            faqListView.setPullLoadEnable(false);
        }
        // Runs for every non-empty page, not only the first one, so the adapter receives the newly
        // merged FAQs.
        refreshAdapter();
    }

    /**
     * 更新适配器
     */
    private void refreshAdapter() {
        // More than 10 held FAQs turns pull-to-load on. For example, after the second page brings
        // the total to 15, loading more is possible.
        if (faqList.size() > 10) {
            faqListView.setPullLoadEnable(true);
        }
        // The adapter is built once around faqList; later pages hand it the same list through
        // setData.
        if (faqAdapter == null) {
            faqAdapter = new ScanFaqAdapter(context, faqList);
            faqListView.setAdapter(faqAdapter);
            faqAdapter.setOnFaqClickListener(this);
        } else {
            faqAdapter.setData(faqList);
        }
        // A height of 0 means the root has not been laid out yet, so for state 2 measuring waits
        // for a global layout pass. heightMeasured stops later layout passes from measuring again.
        if (listRootLayout.getHeight() == 0) {
            listRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (accessState == 2) {
                                measureListHeight(faqListView);
                            }
                        }
                    });
        } else {
            if (accessState == 2) {
                measureListHeight(faqListView);
            }
        }
    }

    /**
     * 打开答疑界面
     */
    private void openAskActivity() {
        // Builds a fresh ask for the current board. Question scans take precedence over point
        // scans, and both kinds attach the scan result.
        FaqAskInfo faqAskInfo = new FaqAskInfo();
        faqAskInfo.setAskType(4);
        faqAskInfo.setBoardID(boardId);
        FaqScan faqScan = new FaqScan();
        if (scanQuestion != null) {
            faqScan.setAskOrAgainAsk("ask");
            faqScan.setAskScanPoint("3");
            // 传题目
            faqScan.setScanQuestion(scanQuestion);
            // 传扫描结果
            faqScan.setScanResult(scanResult);
        } else if (scanPoint != null) {
            faqScan.setAskOrAgainAsk("ask");
            faqScan.setAskScanPoint("4");
            // 传知识点
            faqScan.setScanPoint(scanPoint);
            // 传扫描结果
            faqScan.setScanResult(scanResult);
        }
        faqAskInfo.setFaqScan(faqScan);
        FaqAskActivity.start(context, faqAskInfo);
    }

    /**
     * 计算列表内容总高度，决定是否显示加载更多
     */
    public void measureListHeight(ListView listView) {
        // Runs only when an adapter exists, and at most once per reset of heightMeasured.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || heightMeasured) {
            return;
        }
        int totalHeight = 0;
        // Each row is created with no recycled view and measured without constraints, so
        // totalHeight is the sum of the rows' natural heights. For example, three rows of 120 px
        // give 360.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }
        // When the rows are shorter than the list root, the load-more row is shown and pull-load
        // is turned off; otherwise pull-load is turned on. This method never hides the load-more
        // row.
        if (totalHeight < listRootLayout.getHeight()) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            faqListView.setPullLoadEnable(false);
        } else {
            faqListView.setPullLoadEnable(true);
        }
        heightMeasured = true;
    }

    // -------------------------------Handler处理--------------------------
    /**
     * 版块提问
     */
    private LoadResponseListener faqHandler = new LoadResponseListener() {
        @Override
        public void onLoadResponse(Message msg) {
            loadingView.hide();
            switch (msg.what) {
                case 0:
                    // obj holds the access code as a String, and parseInt throws
                    // NumberFormatException for a non-numeric code.
                    String accessCode = (String) msg.obj;
                    accessState = Integer.parseInt(accessCode);
                    // Code 1 opens the ask screen and code 2 shows the purchase dialog; any other
                    // code only updates accessState.
                    if (String.valueOf(1).equals(accessCode)) {
                        // Board "0" means no board is known yet, so the server's board from arg1
                        // is adopted. The scan point, when present, is updated with that board.
                        if ("0".equals(boardId)) {
                            boardId = msg.arg1 + "";
                            if (scanPoint != null) {
                                scanPoint.setBoardID(boardId);
                            }
                        }
                        openAskActivity();
                    } else if (String.valueOf(2).equals(accessCode)) {
                        showPurchaseDialog("用户您好，购买课程后将可以免费获得高质量答疑服务");
                    }
                    break;
                case -1:
                // Either failure code shows the same purchase dialog as access code 2.
                case -2:
                    showPurchaseDialog("用户您好，购买课程后将可以免费获得高质量答疑服务");
                    break;
            }
        }
    };

    /**
     * FAQ点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // The load-more text always offers a purchase, while the empty-state ask button goes
            // through the access checks in onAskClick.
            switch (v.getId()) {
                case R.id.click_loadmore:
                    showPurchaseDialog("用户您好，购买课程后将可以免费获得高质量答疑服务");
                    break;
                case R.id.no_faq_ask:
                    onAskClick();
                    break;
            }
        }
    };

    /**
     * 异步加载回调
     */
    private LoadResponseListener scanHandler = new LoadResponseListener() {
        @Override
        public void onLoadResponse(Message msg) {
            // Both pull indicators stop before the result is handled; faqListView stays null until
            // the list stub is inflated.
            if (faqListView != null) {
                faqListView.stopRefresh();
                faqListView.stopLoadMore();
            }
            switch (msg.what) {
                case 0:
                    List<ScanFaq> faqs = (List<ScanFaq>) msg.obj;
                    // arg1 carries the access state with each page, so the state can change on
                    // every load or refresh.
                    accessState = msg.arg1;
                    if (faqs != null && faqs.size() > 0) {
                        addFaqs(faqs);
                        // The next page starts after the distinct FAQs already held, not after the
                        // count this page returned.
                        pageIndex = faqList.size() + 1;
                        // 显示列表
                        showList();
                    } else {
                        showNoData();
                    }
                    break;
                case -1:
                case -2:
                    showNoData();
                    break;
                // Other codes return before loadingView.hide is reached.
                default:
                    return;
            }
            loadingView.hide();
        }
    };

    @Override
    public void onFaqClick(ScanFaq faq) {
        // A click on an FAQ is gated the same way as asking: state 2 offers a purchase, and any
        // other state continues from that FAQ.
        if (accessState == 2) {
            showPurchaseDialog("用户您好，购买课程后将可以免费获得高质量答疑服务");
        } else {
            openFaqAsk(faq);
        }
    }

    // -----------------------------公共方法-----------------------------

    /**
     * 设置扫码缺省数据
     */
    public void setScanData(ScanQuestion questionDefault, ScanPoint pointDefault,
                            ScanResult resultDefault) {
        // scanResult is replaced on every call, while the question or point is only set, never
        // cleared. The board id is the target's board id turned into a string. The request is sent
        // only if no earlier scanFaqLoader is held.
        this.scanResult = resultDefault;
        if (questionDefault != null) {
            this.scanQuestion = questionDefault;
            boardId = questionDefault.getBoardID() + "";
        } else if (pointDefault != null) {
            this.scanPoint = pointDefault;
            boardId = pointDefault.getBoardID() + "";
        }
        requestFaqList();
    }

    /**
     * 获取根视图
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 重新加载
     */
    public void resetAndReload() {
        // Clearing the flag lets the next refreshAdapter measure the list height again.
        heightMeasured = false;
        onRefresh();
    }

    /**
     * 提问
     */
    public void onAskClick() {
        // State 1 with a known board opens the ask screen directly. State 1 with board "0", and
        // every state other than 1 or 2, goes through the permission request, whose reply may open
        // the ask screen. State 2 stops at the purchase dialog.
        if (accessState == 1) {
            if (!"0".equals(boardId)) {
                openAskActivity();
                return;
            }
        } else if (accessState == 2) {
            showPurchaseDialog("用户您好，购买课程后将可以免费获得高质量答疑服务");
            return;
        }
        loadFaqs(boardId);
    }

    @Override
    public void onRefresh() {
        // Paging restarts at 1 and the previous request is dropped so that requestFaqList can send
        // again. FAQs already held stay in faqList.
        pageIndex = 1;
        scanFaqLoader = null;
        requestFaqList();
    }

    @Override
    public void onLoadMore() {
        // For state 2, loading more is refused and the load indicator is stopped. Otherwise the
        // next page starts at the current pageIndex.
        if (accessState == 2) {
            showPurchaseDialog("用户您好，购买课程后将可以免费获得高质量答疑服务");
            faqListView.stopLoadMore();
        } else {
            scanFaqLoader = null;
            requestFaqList();
        }
    }

}

/*
 * Lets the user pick an exam paper for one subject. Every onResume sends a signed request for the
 * paper list. The success listener parses the XML reply into ExamPaper objects, saves each one
 * through ExamDao, splits them into official and mock lists, and builds or refreshes the list
 * adapter; a failure or an empty result shows the error view. Tapping a mock paper starts it
 * directly. An official paper goes through face verification when the area requires it, and then
 * starts from the verification callback or from a face event delivered through EventBus. examMode
 * and examTypeName record which list is showing.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.exam.adapter.SelectExamAdapter;
import com.obdera.accmobile.jijiao.exam.cache.RequestParams;
import com.obdera.accmobile.jijiao.exam.db.ExamDao;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.net.GetExamRequest;
import com.obdera.accmobile.jijiao.face.FaceVerifyCallback;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.face.flow.FaceStatusChecker;
import com.obdera.accmobile.jijiao.face.flow.FaceRequestManager;
import com.obdera.accmobile.jijiao.face.flow.FaceVerifyFlow;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.accmobile.jijiao.util.TouchUtils;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.UrlCache;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 选择试卷的页面 
 */
public class SelectExamActivity extends BaseModelActivity {

	private ListView listView;
	private RadioGroup examTypeGroup;
	/** 虚拟考试的paper */
	private List<ExamPaper> virtualPapers = new ArrayList<ExamPaper>();
	/** 正式考试的paper */
	private List<ExamPaper> officialPapers = new ArrayList<ExamPaper>();
	private SelectExamAdapter adapter;
	private String userId;
	private String agentId;
	private LoadError errorView;
	private LoadingView loadingView;
	/** 科目id */
	private String sid;
    private FaceRequestManager faceChecker;
    private Region region;
    /**
     * Built on the first face check and reused after that.
     */
    private FaceVerifyFlow faceManager;
    // 点击的试卷位置
    private int selectedPosition;
    /** 当前考试类型名称 */
    private String examTypeName = "";
    /** 0.模拟考试 1.正式考试 */
    private int examMode = 0;
    
    /**
     * Stores the paper's attempt limit and used attempts in PageExtra, then opens the exam screen
     * with the paper and subject id. Both counts go through Integer.parseInt, so a missing or
     * non-numeric value throws NumberFormatException.
     */
    private void startExam(ExamPaper ep) {
        Intent intent = new Intent(this, ExamBaseCenterActivity.class);
        PageExtra.setExamMaxNum(Integer.parseInt(ep.getExamMaxNum()));
        PageExtra.setUserExamNum(Integer.parseInt(ep.getUserExamNum()));
        intent.putExtra("ExamPaper", ep);
        intent.putExtra("sid", sid);
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }
    
    /**
     * Splits papers by exam type: only the exact official-exam string goes to officialPapers, and
     * everything else goes to virtualPapers. A null or empty input returns before the lists are
     * cleared, so the previous split stays in place.
     */
    private void sortPapers(List<ExamPaper> examList) {
    	if (examList == null || examList.size() == 0) {
    		return;
    	}
    	officialPapers.clear();
    	virtualPapers.clear();
        for (ExamPaper paper : examList) {
        	if ("正式考试".equals(paper.getExamType())) {
        		officialPapers.add(paper);
        	} else {
        		virtualPapers.add(paper);
        	}
        }
    }
    
    /**
     * Walks the XML with a pull parser. Each exam start tag begins a new ExamPaper with isContinue
     * "0", known child tags fill its fields from their text, and the matching end tag saves the
     * paper through ExamDao and appends it. Any exception is only printed, so the caller gets the
     * papers finished before the failure, or null if the failure came before the list was created.
     */
    private List<ExamPaper> parseExamList(String response) {
    	List<ExamPaper> examList = null;
    	ExamPaper exam = null;
        XmlPullParserFactory factory;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(response.getBytes());
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "utf-8");
            examList = new ArrayList<ExamPaper>();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events; it is compared only in the tag
                // branches.
                String tag = parser.getName();
                switch (event) {
                case XmlPullParser.START_TAG:
                	if ("exam".equals(tag)) {
                		exam = new ExamPaper();
                		exam.setIsContinue("0");
                	} else if ("title".equals(tag)) {
                		exam.setTitle(parser.nextText());
                	} else if ("examID".equals(tag)) {
                		exam.setExamID(parser.nextText());
                	} else if ("isCanExam".equals(tag)) {
                		exam.setIsCanExam(parser.nextText());
                	} else if ("examTotalTime".equals(tag)) {
                		exam.setExamTotalTime(parser.nextText());
                	} else if ("moreInfo".equals(tag)) {
                		String moreinfo = parser.nextText();
                		// An empty moreInfo element leaves the field as it was instead of setting
                		// an empty string.
                		if (!TextUtils.isEmpty(moreinfo)) {
                			exam.setMoreInfo(moreinfo);
                		}
                	} else if ("examType".equals(tag)) {
                		exam.setExamType(parser.nextText());
                	} else if ("ExamMaxNum".equals(tag)) {
                		exam.setExamMaxNum(parser.nextText());
                	} else if ("UserExamNum".equals(tag)) {
                		exam.setUserExamNum(parser.nextText());
                	} else if ("ExamShuoming".equals(tag)){
                		exam.setExamShuoming(parser.nextText());
                	}
                    break;
                case XmlPullParser.END_TAG:
                	if ("exam".equals(tag)) {
                		ExamDao.saveExamPaper(exam);
                		examList.add(exam);
                	}
                	break;
                default:
                    break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return examList;
    }

    /**
     * On success this starts the official paper at selectedPosition, which is the index stored by
     * the last official item click.
     */
    private void startFaceCheck() {
      if (faceManager == null) {
        faceManager = new FaceVerifyFlow(this, getBaseContext(), region, "2");
      }
      faceManager.queryLeftTimes("21", new FaceVerifyCallback() {

        @Override
        public void onSuccess() {
          startExam(officialPapers.get(selectedPosition));
        }

        @Override
        public void onFail() {

        }
      });
    }
    
    /**
     * Points the shared adapter at the official list and sets examMode and examTypeName together,
     * because the click handler branches on the name.
     */
    private void showOfficialExams() {
        examMode = 1;
        examTypeName = "正式考试";
        titleBar.getTitle_text().setText("选择正式考试试卷");
        adapter.setPapers(officialPapers);
        adapter.notifyDataSetChanged();
    }

    private void showVirtualExams() {
        examMode = 0;
        examTypeName = "模拟考试";
        titleBar.getTitle_text().setText("选择模考试卷");
        adapter.setPapers(virtualPapers);
        adapter.notifyDataSetChanged();
    }

    /** 刷新 数据 */
    private void refreshAdapter() {
        // On the first call, with no adapter yet, this picks the initial list: mock papers if
        // there are any, otherwise official papers. The type toggle is shown only when both lists
        // are non-empty. Later calls re-show whichever list examMode selects. If both lists are
        // empty, no adapter is created.
        if (adapter == null) {
            String rigntTitle = "选择模考试卷";
            if (officialPapers != null && officialPapers.size() > 0
                    && virtualPapers != null && virtualPapers.size() > 0) {

                // 默认显示虚拟考试
                examMode = 0;
                examTypeGroup.setVisibility(View.VISIBLE);
                adapter = new SelectExamAdapter(this, virtualPapers);
                listView.setAdapter(adapter);
                examTypeName = "模拟考试";
                rigntTitle = "选择模考试卷";
                titleBar.getTitle_text().setText(rigntTitle);
            } else if (virtualPapers != null && virtualPapers.size() > 0
                    && (officialPapers == null || officialPapers.size() < 1)) {
                // 只有虚拟考试
                examMode = 0;
                examTypeGroup.setVisibility(View.GONE);
                adapter = new SelectExamAdapter(this, virtualPapers);
                listView.setAdapter(adapter);
                examTypeName = "模拟考试";
                rigntTitle = "选择模考试卷";
                titleBar.getTitle_text().setText(rigntTitle);
            } else if (officialPapers != null && officialPapers.size() > 0
                    && (virtualPapers == null || virtualPapers.size() < 1)) {
                // 只有正式考试
                examMode = 1;
                examTypeGroup.setVisibility(View.GONE);
                adapter = new SelectExamAdapter(this, officialPapers);
                listView.setAdapter(adapter);
                examTypeName = "正式考试";
                rigntTitle = "选择正式考试试卷";
                titleBar.getTitle_text().setText(rigntTitle);
            }
        } else {
            if (examMode == 0) {
                showVirtualExams();
            } else {
                showOfficialExams();
            }
        }
    }

    /** 加载考试 数据 */
    private void loadExamList() {
        // Called from onResume and from the retry button, so the list is fetched again each time
        // the screen returns to the foreground.
        showLoading();
        errorView.setVisibility(View.GONE);
        String date = DateUtil.formatDateTime(new Date());
        // Pkey is the MD5 hex digest of a fixed prefix, then agentId, userId and the timestamp
        // that is also sent as Ptime. Both values must come from this one date string.
        String pkey = Md5Util.md5Hex("PKEY_SALT" + agentId + userId + date);
        Map<String, String> params = RequestParams.getBaseParams(null);
        params.put("Pkey", pkey);
        params.put("Ptime", date);
        params.put("agentID", agentId);
        params.put("uid", userId);
        params.put("sid", sid);
        GetExamRequest req = new GetExamRequest(new ExamListSuccessListener(),
                new ExamListErrorListener(), params);
        // The request goes into the shared application queue, tagged with the activity name.
        BaseApplication.getInstance().addToRequestQueue(req, "SelectExamActivity");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_activity_select_exam);
        
        // Registering here lets onEventMainThread receive face results; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("选择考试试卷");
        titleBar.getRight_button().setText("考试记录");
        listView = (ListView) findViewById(R.id.lv_select);
        examTypeGroup = (RadioGroup) findViewById(R.id.rg_bottom_menu);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        errorView = (LoadError) findViewById(R.id.loaderrView);
        // Retry reruns the whole load, which hides the error view first.
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadExamList();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (TouchUtils.isSwipeBack(ev, true)) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Opens the record screen for the same subject id.
                Intent intent = new Intent(context, ExamRecordActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                ExamPaper examPaper = null;

                // Branches on examTypeName, not examMode; refreshAdapter and the show methods set
                // the two together.
                if ("正式考试".equals(examTypeName)) {// 正式考试
                    // Stored so the face callback and the face event can look up the same paper
                    // after this handler returns.
                    selectedPosition = position;
                    if (!ListUtil.isEmpty(officialPapers)
                            && selectedPosition < ListUtil.size(officialPapers)) {
                        examPaper = officialPapers.get(selectedPosition);
                    }
                    // When the area requires face verification, the paper starts from
                    // startFaceCheck's success callback or from onEventMainThread, not here.
                    if (FaceStatusChecker.isFaceEnabledForArea()) {
                        // 开启人脸识别的地区,正式考试使用人脸识别
                        startFaceCheck();
                    } else {
                        // 不开启人脸识别的地区,直接进入考试.
                        if (examPaper != null) {
                            startExam(examPaper);
                        }
                    }
                } else {// 模拟考试
                    if (!ListUtil.isEmpty(virtualPapers)
                            && position < ListUtil.size(virtualPapers)) {
                        examPaper = virtualPapers.get(position);
                        startExam(examPaper);
                    }
                }
                // Separately from the launch above, a paper whose isCanExam is "0" shows its
                // moreInfo text as a short toast.
                if (examPaper != null && "0".equals(examPaper.getIsCanExam())) {
                    ToastUtil.showShort(context, examPaper.getMoreInfo());
                }
            }
        });

        examTypeGroup
                .setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
                        ViewClickTracker.onCheckedChanged(this, radiogroup, checkedId);
                        // Switching lists needs a connection. When offline, the checked button
                        // changes but the list does not.
                        boolean networkConnected = NetworkUtil.isNetworkConnected(SelectExamActivity.this);
                        if (!networkConnected) {
                            ToastUtil.showShort(context, "请连接网络");
                            return;
                        }
                        // With no adapter yet, meaning no papers have loaded, the toggle only
                        // shows a toast.
                        if (adapter != null) {
                            switch (checkedId) {
                                case R.id.rb_official_exam:
                                    showOfficialExams();
                                    break;
                                case R.id.rb_virtual_exam:
                                    showVirtualExams();
                                    break;
                            }
                        } else {
                            ToastUtil.showShort(context, "暂无考试列表");
                        }

                    }

                });
    }

    @Override
    protected void initData() {
        Subject subject = (Subject) getIntent().getSerializableExtra("subject");
        // A Subject extra takes priority; without one, the subject id comes from PageExtra.
        sid = subject != null ? subject.getStudyId() : PageExtra.getSubjectID();
        userId = PageExtra.getUid();
        agentId = PageExtra.getAgentID();
        // region is looked up once here and passed to FaceVerifyFlow when it is first built.
        region = LocalDbService.findRegion(PageExtra.getAreaId());

        faceChecker = new FaceRequestManager<>();
    }

    /**
     * 考试列表数据响应监听
     */
    class ExamListSuccessListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // Volley delivers responses on the main thread, so the parse, the ExamDao saves and
            // the adapter update all run there.
            hideLoading();
            Logger.info("SelectExamActivity", "response :" + response);
            // 解析xml
            List<ExamPaper> examList = parseExamList(response);
            // 移除缓存
            String url = "http://exam.example/mobileApi/JxjyExam/GetExam" + userId + agentId;
            // Removes the UrlCache entry keyed by the GetExam address followed by userId and
            // agentId.
            UrlCache.removeCache(url);
            // An empty or failed parse skips the split and refresh, so the lists shown before stay
            // in place.
            if (examList != null && examList.size() > 0) {

                // 排序 数据
                sortPapers(examList);
                // 刷新adapter
                refreshAdapter();
            }

            // The error view appears only when neither list holds a paper, counting papers kept
            // from an earlier load.
            if ((officialPapers == null || officialPapers.isEmpty())
                    && (virtualPapers == null || virtualPapers.isEmpty())) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setErrMessage("暂无考试列表");
            }
        }
    }

    /**
     * 加载考试列表失败的监听
     */
    class ExamListErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();
            // If a request fails after an earlier success, the old lists stay on screen; the error
            // view appears only when nothing has loaded.
            if ((officialPapers == null || officialPapers.isEmpty())
                    && (virtualPapers == null || virtualPapers.isEmpty())) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setErrMessage("获取考试列表失败，请重试");
            }
            Logger.info("SelectExamActivity", "onErrorResponse ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Subscriber(tag = "face_event_tag")
    public void onEventMainThread(FaceEvent event) {
        // Handles only face events whose fromTag is "2", the same tag this screen passes to
        // FaceVerifyFlow, and only the face_event_ok state starts the exam.
        if (event != null && "2".equals(event.getFromTag())) {
            // 人脸识别 event
            if ("face_event_ok".equals(event.getState())) {
                // Repeats startExam's steps for the official paper at selectedPosition.
                ExamPaper examPaper = officialPapers.get(selectedPosition);

                Intent intent = new Intent(this, ExamBaseCenterActivity.class);
                PageExtra.setExamMaxNum(Integer.parseInt(examPaper.getExamMaxNum()));
                PageExtra.setUserExamNum(Integer.parseInt(examPaper.getUserExamNum()));
                intent.putExtra("ExamPaper", examPaper);
                intent.putExtra("sid", sid);
                startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
            }
        }
    }    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, including the first, is what fetches the list; loadData only
        // checks the connection.
        loadExamList();
    }

    protected void onReady() {
        
    }

    @Override
    protected void loadData() {
        // No request is made here. When offline the user sees a toast, and the onResume load still
        // runs.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showShort(context, "请连接网络");
        }
    }

}

/*
 * Shows the detail screen for a scanned question as three stacked panels: question analysis,
 * related course list and FAQ. The panels sit in one content container, and the tab bar's
 * callbacks switch between them. initData reads the ScanQuestion and ScanResult from the intent
 * extras, findViews builds the tab bar and panels once, and onCreate shows the analysis panel and
 * loads the question into it. Choosing the course tab loads courseware for the question's related
 * point IDs and sets hasSubmitted, while choosing the FAQ tab hands the loaded question to the FAQ
 * panel. A result for request code 1 refreshes both panels.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.view.CourseListView;
import com.obdera.accmobile.scan.view.ScanFaqController;
import com.obdera.accmobile.scan.view.ScanQuestionAnalysisView;
import com.obdera.accmobile.scan.view.ScanTitleBar;

import java.util.List;

/**
 * 拍题查看详情的界面
 * 
 */
public class ScanQuestionDetailActivity extends BaseModelActivity implements View.OnClickListener, ScanTitleBar.TitleCallback{
    
    private ViewGroup tabContainer;
    private ViewGroup contentContainer;
    
    private ScanTitleBar tabBar;
    private ScanQuestionAnalysisView questionView;
    
    private CourseListView answerPanel;
    private ScanFaqController explainView;
    
    private ScanQuestion scanQuestion;
    ScanResult scanResult;
    
    /**
     * Set once submitRelatedPoints has run, so onActivityResult reloads the existing course list
     * instead of building the query again.
     */
    boolean hasSubmitted = false;
    
    /**
     * Index of the visible panel, 0 to 2, matching the order in which findViews adds the question,
     * course and FAQ panels.
     */
    private int stage;
    
    // 展示阶段 0~2
    private void showStage(int stage){
        // Cases 0 and 1 break out of the switch so that the FAQ panel at index 2 is hidden
        // afterwards. Case 2 returns early to keep it shown, and any other value leaves both
        // visibility and stage unchanged.
        switch (stage) {
        case 0:
            this.stage = 0;
            contentContainer.getChildAt(0).setVisibility(View.VISIBLE);
            contentContainer.getChildAt(1).setVisibility(View.GONE);
            break;
            
        case 1:
            this.stage = 1;
            contentContainer.getChildAt(0).setVisibility(View.GONE);
            contentContainer.getChildAt(1).setVisibility(View.VISIBLE);
            
            break;
        case 2:
            this.stage = 2;
            contentContainer.getChildAt(0).setVisibility(View.GONE);
            contentContainer.getChildAt(1).setVisibility(View.GONE);
            contentContainer.getChildAt(2).setVisibility(View.VISIBLE);
            return;
        default:
            return;
        }
        contentContainer.getChildAt(2).setVisibility(View.GONE);
    }


    @Override
    public void onAnalysisSelected() {
        showStage(0);
    }


    @Override
    public void onCourseSelected() {
        // The course and FAQ tabs only switch when the intent supplied a question; the analysis
        // tab always switches. Each course selection calls submitRelatedPoints again, so the list
        // is queried on every tap.
        if(scanQuestion!=null){
            showStage(1);
            submitRelatedPoints();
        }
    }


    @Override
    public void onFaqSelected() {
        if(scanQuestion!=null){
            showStage(2);
            submitScanResult();
        }
    }
    
    private void initTitleBar() {
        titleBar.getTitle_text().setText("题目详解");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }
    
    private void saveQuestion(){
        // Fills the analysis panel, which is where the course and FAQ steps later read the
        // question back through getQuestion.
        this.questionView.loadQuestion(this.scanQuestion, this.scanResult);
    }
    
    private void submitScanResult(){
        // Passes the question held by the analysis panel rather than the scanQuestion field; the
        // second argument is always null here.
        explainView.setScanData(this.questionView.getQuestion(), null, scanResult);
    }

    @Override
    protected void findViews() {
        tabContainer = (ViewGroup) findViewById(R.id.scan_detail_tab_container);
        contentContainer = (ViewGroup) findViewById(R.id.scan_detail_content_container);
        
        // ------------------------------Tab 栏---------------------
        if(tabBar==null){
            // The null checks make a repeated findViews call reuse the existing views instead of
            // adding duplicates to the containers.
            tabBar = new ScanTitleBar(this);
            tabContainer.addView(tabBar.getTitleView());
        }
        
        // -----------------------------中间内容区的Panel--------------------
        LinearLayout.LayoutParams flat = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if(questionView==null){
            questionView = new ScanQuestionAnalysisView(this);
            contentContainer.addView(questionView.getView(), flat);
        }
        
        if(answerPanel==null){
            answerPanel = new CourseListView(this);
            contentContainer.addView(answerPanel.getCourseView(), flat);
        }
        
        if(explainView==null){
            explainView = new ScanFaqController(this);
            contentContainer.addView(explainView.getRootView(), flat);
        }
        
        initTitleBar();
    }
    
    
    public void submitRelatedPoints(){
        StringBuffer ids = new StringBuffer();
        // Reads the question from the analysis panel, so nothing is loaded if saveQuestion has not
        // filled it yet.
        ScanQuestion question = questionView.getQuestion();
        
        if(question==null){
            return;
        }

        List<ScanPoint> ralatePoint = question.getRalatePoint();
        // Joins point IDs with commas and no trailing separator: points 12, 40 and 7 give
        // "12,40,7", and a null or empty list gives "".
        if (ralatePoint != null) {
            for (int i = 0; i < ralatePoint.size(); i++) {
                ids.append(ralatePoint.get(i).getPointID());
                if (i != ralatePoint.size() - 1) {
                    ids.append(",");
                }
            }
        }
        // The numeric question ID is turned into a string by concatenating it with an empty
        // string.
        answerPanel.loadCwareList(ids.toString(), "" +question.getQuestionID(), scanResult.getCodeID());
        
        hasSubmitted = true;
    }

    @Override
    protected void setListeners() {
        tabBar.setCallback(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            scanQuestion = (ScanQuestion) extras.getSerializable("scanQuestion");
            scanResult = (ScanResult) extras.getSerializable("scanResult");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any result code for request 1. It reloads the course list if it was already
        // queried, or queries it now, and always resets and reloads the FAQ panel.
        if(requestCode == 1){
            if(hasSubmitted){
                answerPanel.reload();
            }else{
                submitRelatedPoints();
            }
            explainView.resetAndReload();
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // The left button closes the screen, the right button forwards to the FAQ panel's ask
        // action, and other IDs are only tracked.
        switch (v.getId()) {
        case R.id.leftButton:
            finish();
            break;
            
        case R.id.rightButton:
            explainView.onAskClick();
            break;
        
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showStage and saveQuestion dereference contentContainer's children and questionView, so
        // the panels from findViews must exist before this runs.
        showStage(0);
        saveQuestion();
    }

    @Override
    protected void loadData() {
       
    }

    @Override
    protected void setContentLayout() {
        // The layout must provide the tab and content container IDs that findViews looks up.
        setContentView(R.layout.activity_scan_detail);
    }
    
}

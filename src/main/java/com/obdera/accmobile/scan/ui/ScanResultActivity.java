/*
 * Shows the outcome of a scan as either a no-data panel or a ScanResultView, chosen by the
 * "hasData" extra, with a title matching that choice. initData reads the flag and the serialized
 * ScanResult from the intent. findViews creates both panels and toggles their containers, and
 * loadData passes the result to the result view only when data is present.
 */
package com.obdera.accmobile.scan.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.view.NoDataView;
import com.obdera.accmobile.scan.view.ScanResultView;

/**
 * 识别标记
 * 
 *
 */
public class ScanResultActivity extends BaseModelActivity implements View.OnClickListener{
    private ViewGroup noDataContainer;
    private ViewGroup dataContainer;
    
    private NoDataView resultView;
    private ScanResultView scanResultView;
    
    private ScanResult scanResult;
    
    /**
     * Defaults to false, so without the extra the no-data panel and the "查询结果" title are shown.
     */
    private boolean hasData = false;

    @Override
    protected void findViews() {
        noDataContainer = (ViewGroup) findViewById(R.id.scan_no_data_container);
        dataContainer = (ViewGroup) findViewById(R.id.scan_data_container);
        if(resultView == null){
            resultView = new NoDataView(this);
            noDataContainer.addView(resultView.getView());
        }
        noDataContainer.setVisibility(View.GONE);
        if(scanResultView == null){
            scanResultView = new ScanResultView(this);
            dataContainer.addView(scanResultView.getView());
        }
        
        // hasData is only set from the intent in initData, so this panel choice reflects the extra
        // only when initData ran before findViews.
        if(hasData){
            noDataContainer.setVisibility(View.GONE);
            dataContainer.setVisibility(View.VISIBLE);
        }else{
            noDataContainer.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        }
        showTitle(hasData);
    }
    
    private void showTitle(boolean isScan){
      getResources();
      // true gives the scan-recognition title and false the query-result title; either way the
      // left button finishes the activity.
      if(isScan){
          titleBar.getTitle_text().setText("扫描识别");
      }else{
          titleBar.getTitle_text().setText("查询结果");
      }
      titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
              ViewClickTracker.onClick(v);
              finish();
          }
      });
    }
    
    private void renderResult(){
        // Needs both conditions; a true flag with no serialized result leaves the result view
        // unfilled.
        if(hasData && scanResult!=null){
            scanResultView.setResult(scanResult);
        }
    }
    

    @Override
    protected void setListeners() {
        
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            hasData = bundle.getBoolean("hasData");
            scanResult = (ScanResult) bundle.getSerializable("scanResult");
        }
        
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // No view IDs are handled, so every click only reaches the tracker.
        switch (v.getId()) {
           
        default:
            break;
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected void loadData() {
        renderResult();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_scan_result);
    }
    
    

}

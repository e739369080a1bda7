/*
 * Shows the free-material categories for one course. initData takes the course id from the launch
 * intent and falls back to the stored tutorship course id when that extra is missing or empty.
 * findViews builds the list and calls fetchData, which sends that id, so the fetch relies on
 * initData having filled courseEdu first. fetchData shows the loading view and asks FaqApi for the
 * category list. It then either hands a non-empty list to ClassifyAdapter or switches to the error
 * view through showState.
 */
package com.obdera.accmobile.home.newfreedata.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.home.newfreedata.adapter.ClassifyAdapter;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * Descriptions: 免费资料分类
 */
public class NewDataFreeClassifyActivity extends BaseModelFragmentActivity {

    //用户刚进入的学科类型
    private String courseEdu;

    private RecyclerView recyclerView;
    //分类
    private List<DatumOnlineListResponse.DatumOnlineListBean> classifyList;

    private ClassifyAdapter classifyAdapter;

    /**
     * Opens the page with no course extra, so initData falls back to the stored course id; a null
     * context makes the call a silent no-op.
     */
    public static void start(Context context){
        if(context==null){
            return;
        }
        Intent intent = new Intent(context, NewDataFreeClassifyActivity.class);
        context.startActivity(intent);
    }

    //按指定学科打开分类页面
    public static void startWithCourse(Context context,String courseEdu){
        // The id travels under the "courseEdu" key that initData reads; a null or empty value
        // falls back to the stored course id as well.
        if(context==null){
            return;
        }
        Intent intent = new Intent(context, NewDataFreeClassifyActivity.class);
        intent.putExtra("courseEdu",courseEdu);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_new_data_free_classify);
    }

    @Override
    protected void initData() {
        if (getIntent() != null){
            courseEdu = getIntent().getStringExtra("courseEdu");
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing extra and an empty one
        // take the same fallback.
        if (TextUtils.isEmpty(courseEdu)){
            courseEdu = AppPreferences.getInstance2().getTutorshipCourseEduId();
        }
    }

    @Override
    protected void release() {
    }

    @Override
    protected void findViews() {
        //头布局
        titleBar.getTitle_text().setText("");
        //列表
        recyclerView = (RecyclerView)findViewById(R.id.new_data_free_classify_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        classifyAdapter = new ClassifyAdapter();
        recyclerView.setAdapter(classifyAdapter);
        //加载数据
        fetchData();
    }

    @Override
    protected void initListeners() {
        //头部监听
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    //状态页面
    private void showState(String desc,boolean isNetError) {
        // Replaces the spinner with the error view and its description; isNetError enables the
        // right-hand control, and callers pass true only when the request itself reported failure.
        loadingView.hideView();
        errorView.showView();
        errorView.setLeftText(desc);
        errorView.setRightEnabled(isNetError);
    }

    //获取数据
    private void fetchData() {
        // With no connection, no request is sent: the error view shows an empty description with
        // its right control disabled.
        if (NetworkUtil.isConnected(this)) {
            loadingView.showView();
            // The callback can arrive after the page has been closed, so it first checks whether
            // the activity is destroyed and drops the result rather than touch its views.
            FaqApi.getInstance().getDatumOnlineList(courseEdu, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    //页面已销毁
                    if (EbookUtils.isActivityDestroyed(NewDataFreeClassifyActivity.this)) {
                        return;
                    }
                    //数据获取失败
                    if (!result.getSuccess()) {
                        showState("", true);
                        return;
                    }
                    // The result data is a raw List whose first element is cast to
                    // DatumOnlineListResponse. A null or empty list, a null response and an empty
                    // category list all end in the same no-materials state, with the right control
                    // disabled.
                    List list = result.getData();
                    if (list != null && list.size() != 0) {
                        DatumOnlineListResponse response = (DatumOnlineListResponse) list.get(0);
                        if(response==null){
                            showState("暂无免费资料",false);
                            return;
                        }
                        classifyList = response.getDatumOnlineList();
                        if(classifyList!=null&&classifyList.size()!=0){
                            //刷新数据
                            classifyAdapter.setData(classifyList);
                            // Both overlay views are hidden only once the adapter has the data; on
                            // a later empty result the adapter keeps its old rows, because its
                            // setData ignores empty lists.
                            errorView.hideView();
                            loadingView.hideView();
                        }else{
                            showState("暂无免费资料",false);
                        }
                    }else{
                        showState("暂无免费资料",false);
                    }
                }
            });
        }else{
            showState("", false);
        }
    }
}

/*
 * Shows a list of items from a MyDouble11 object, lets the user select items one by one or all at
 * once, and creates an order for the selected course IDs. The data comes from the launching Intent
 * or, when that is absent, from a network load, and refreshUi then builds or updates the adapter
 * and the bottom bar. The field myDouble11 is the shared state that every selection helper reads.
 * Selection is stored in the select flags of the list's beans, and the tag of allSelectedLayout
 * holds the select-all Boolean. Creating an order chains into a second request, which opens
 * PromptActivty when the server answers with code "1".
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.personal.adapter.MyDouble11Adapter;
import com.obdera.accmobile.personal.bean.MyDouble11;
import com.obdera.accmobile.personal.factory.OrderLoader;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.PromptActivty;
import com.obdera.accmobile.shopping.bean.GenerelCommonBean;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.core.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back button, online service, pay and select-all views through the single
 * onClick switch.
 */
public class MyDouble11Activity extends BaseModelActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Button leftButton;
    private TextView onlineServiceView;
    private View bottomLayout;
    private TextView remainIntroView;
    private TextView bigBangView;
    private TextView payRemainView;
    private LinearLayout allSelectedLayout;
    private ImageView selectIcon;
    /**
     * Null until loadData or fetchData sets it. Each selection helper treats null as a list with
     * no items.
     */
    MyDouble11 myDouble11;
    /**
     * Created once, on the first refreshUi whose code is 1, and reused by later refreshes.
     */
    private MyDouble11Adapter adapter;

    /**
     * A null argument puts no extra in the Intent, so loadData falls back to a network fetch.
     */
    public static void startFrom(Context context, MyDouble11 myDouble11) {
        Intent starter = new Intent(context, MyDouble11Activity.class);
        if(myDouble11 != null) {
            starter.putExtra("myDouble11", myDouble11);
        }
        context.startActivity(starter);
    }

    /**
     * Sends the comma-separated course IDs. Only a successful result whose first bean has code "1"
     * opens PromptActivty, with payType fixed to "2". Empty data or any other code does nothing,
     * and a failed result shows the no-network toast.
     */
    private void requestPayPrompt(final String courseid, final String orderId) {
        ShoppingRequest request = new ShoppingRequest<>(ShoppingUrlKey.GET_COURSE_PROMOT_URL, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult
                                                  result) {
                // Skips the callback once the activity is destroyed, so no toast or activity start
                // comes from a dead screen.
                if (EbookUtils.isActivityDestroyed(MyDouble11Activity.this)) {
                    return;
                }
                if (result.getSuccess()) {
                    List data = result.getData();
                    if (data != null && data.size() > 0) {
                        GenerelCommonBean baseResp = (GenerelCommonBean) data.get(0);
                        if ("1".equals(baseResp.getCode())) {
                            Intent intent = new Intent(MyDouble11Activity.this.context, PromptActivty.class);
                            intent.putExtra("content", baseResp.getContent());
                            intent.putExtra("orderID", orderId);
                            intent.putExtra("payType", "2");
                            // The prompt receives the course IDs the order was created with.
                            intent.putExtra("courseids", courseid);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtil.showShort(MyDouble11Activity.this.context, MyDouble11Activity.this.getResources().getString(R.string.no_net_info));

                }
            }
        });
        // Parameters are added after the request is built and before start() sends it.
        request.getRequest().addParam("courseIDs", courseid);
        request.start();
    }

    /**
     * Changes the select flag of each bean in place; these are the objects whose list was handed
     * to the adapter, so notifyDataSetChanged redraws them. A null or empty list does nothing.
     */
    private void setAllSelected(boolean select){
        MyDouble11 data = myDouble11;
        if(data != null && data.getFrontMoneyList().size() > 0){
            List<MyDouble11.FrontMoneyListBean> frontMoneyList = data.getFrontMoneyList();
            for(int i = 0; i<frontMoneyList.size(); i++) {
                frontMoneyList.get(i).setSelect(select);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With no network it shows the error view without sending a request. Otherwise the callback
     * hides the loading view and keeps only the first element of the result. Null or empty data
     * shows the error view.
     */
    private void fetchData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            BuildCallback callback = new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (EbookUtils.isActivityDestroyed(MyDouble11Activity.this)) {
                        return;
                    }
                    hideLoading();
                    List myDouble11List;
                    if (result.getData() != null) {
                        // The result list is cast to ArrayList before its first element is cast to
                        // MyDouble11.
                        myDouble11List = (ArrayList) result.getData();
                        if (myDouble11List != null && myDouble11List.size() > 0) {
                            myDouble11 = (MyDouble11) myDouble11List.get(0);
                            refreshUi();
                        } else {
                            showErrorView();
                        }
                    } else {
                        showErrorView();
                    }
                }
            };
            OrderLoader loader = new OrderLoader<>(PersonalApi.MY_DOUBLE_11, callback);
            loader.start();
        } else {
            showErrorView();
        }
    }

    /**
     * An empty selection stops with a toast before the loading dialog appears. On code "1" the
     * course IDs are read again when the response arrives, so the prompt gets the selection as it
     * stands at that moment, not as it was sent.
     */
    private void createOrder(){
        if(NetworkUtil.isNetworkAvailable(this)){
            if (StringUtil2.isEmpty(getSelectedCourseIds())) {
                //提示未选择商品
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.shopping_pay_null_toast));
                return;
            }
            // Hidden in the callback only when the activity is still alive.
            DialogHelper.showLoading(this, "正在生成订单...");
            ShoppingRequest request = new ShoppingRequest<>(ShoppingUrlKey.SHOPPING_GET_ORDER_INIT, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (EbookUtils.isActivityDestroyed(MyDouble11Activity.this)) {
                        return;
                    }
                    DialogHelper.hideLoading(context);
                    if (result.getSuccess()) {
                        List data = result.getData();
                        if (data != null && data.size() > 0) {
                            GenerelCommonBean baseResp = (GenerelCommonBean) data.get(0);
                            if ("1".equals(baseResp.getCode())) {
                                if (!StringUtil2.isEmpty(baseResp.getOrderID()) && !StringUtil2.isEmpty(getSelectedCourseIds())) {
                                    requestPayPrompt(getSelectedCourseIds(), baseResp.getOrderID());
                                }
                            }else{
                                ToastUtils.showToast(context, baseResp.getMsg());
                            }

                        } else {
                            ToastUtil.showShort(context, "订单生成失败");
                        }
                    } else {
                        ToastUtil.showShort(context, getResources().getString(R.string.no_net_info));
                    }
                }
            });
            // tailFlag is "1", selectCourse is the comma list from getSelectedCourseIds, and
            // productids is sent empty.
            request.getRequest().addParam("tailFlag", "1");
            request.getRequest().addParam("selectCourse", getSelectedCourseIds());
            request.getRequest().addParam("productids", "");
            request.start();
        } else {
            showErrorView();
        }
    }

    /**
     * Joins the course IDs of selected beans in list order. For example, 12 selected, 15 not, and
     * 20 selected gives "12,20". No selection, or a null or empty list, gives "".
     */
    private String getSelectedCourseIds(){
        String courseIds = "";
        MyDouble11 data = myDouble11;
        if(data != null && data.getFrontMoneyList().size() > 0){
            List<MyDouble11.FrontMoneyListBean> frontMoneyList = data.getFrontMoneyList();
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0; i<frontMoneyList.size(); i++) {
                if(frontMoneyList.get(i).isSelect()) {
                    stringBuilder.append(frontMoneyList.get(i).getCourseId() + ",");
                }
            }
            // The trailing comma is removed only when something was appended, so an empty builder
            // is never shortened.
            if(stringBuilder.length() > 0){
                //去掉最后一个逗号
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            courseIds = stringBuilder.toString();
        }
        return courseIds;
    }

    /**
     * Returns true for a null or empty list, so on an empty list it is true together with
     * isNoneSelected.
     */
    private boolean isAllSelected(){
        MyDouble11 data = myDouble11;
        if(data != null && data.getFrontMoneyList().size() > 0){
            List<MyDouble11.FrontMoneyListBean> frontMoneyList = data.getFrontMoneyList();
            for(int i = 0; i<frontMoneyList.size(); i++){
                if(!frontMoneyList.get(i).isSelect()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mirrors isAllSelected: false at the first selected bean, and true when nothing is selected
     * or there are no beans.
     */
    private boolean isNoneSelected(){
        MyDouble11 data = myDouble11;
        if(data != null && data.getFrontMoneyList().size() > 0){
            List<MyDouble11.FrontMoneyListBean> frontMoneyList = data.getFrontMoneyList();
            for(int i = 0; i<frontMoneyList.size(); i++){
                if(frontMoneyList.get(i).isSelect()){
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * A code other than 1 only shows the server message and returns, leaving the previous list and
     * bottom bar unchanged. A null object shows the error view.
     */
    private void refreshUi() {
        if (myDouble11 != null) {
            if (myDouble11.getCode() != 1) {
                MessageToast.showToast(context, myDouble11.getMsg());
                return;
            }
            if (adapter == null) {
                recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
                adapter = new MyDouble11Adapter(myDouble11.getFrontMoneyList());
                adapter.setOnItemSelectListener(new MyDouble11Adapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Only a full selection turns "select all" on; any other selection turns
                        // it off, so a later tap on it selects every item.
                        if(isAllSelected()){
                            //修改全选状态
                            allSelectedLayout.setTag(true);
                            selectIcon.setImageResource(R.drawable.list_dx_xz);
                        }else if(isNoneSelected()){
                            //修改全选状态
                            allSelectedLayout.setTag(false);
                            selectIcon.setImageResource(R.drawable.list_dx_wxz);
                        }else{
                            allSelectedLayout.setTag(false);
                            selectIcon.setImageResource(R.drawable.list_dx_wxz);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                // The adapter gets the new list reference, the same one the selection helpers read
                // through myDouble11.
                adapter.setData(myDouble11.getFrontMoneyList());
                adapter.notifyDataSetChanged();
            }
            // Code 103 sets the pay view grey and disables it, so a tap on it does not reach
            // onClick. Code 104 enables it with the highlighted colours. Any other code hides the
            // whole bottom layout.
            if (myDouble11.getActivityCode() == 103) {
                remainIntroView.setText(getResources().getString(R.string.date11_pay_remain));
                payRemainView.setTextColor(getResources().getColor(R.color.black_777777));
                payRemainView.setBackgroundColor(getResources().getColor(R.color.mfx_d6d6d6));
                payRemainView.setEnabled(false);

            } else if (myDouble11.getActivityCode() == 104) {
                remainIntroView.setText(getResources().getString(R.string.date11_end));
                payRemainView.setTextColor(getResources().getColor(R.color.main_bg_white_color));
                payRemainView.setBackgroundColor(getResources().getColor(R.color.mfx_f2b53f));
                payRemainView.setEnabled(true);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            // The big-bang view is visible only for the exact string "1"; null or any other value
            // hides it.
            if ("1".equals(myDouble11.getBigFlag())) {
                bigBangView.setVisibility(View.VISIBLE);
            } else {
                bigBangView.setVisibility(View.GONE);
            }

        } else {
            showErrorView();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_doubel11);
    }

    @Override
    public TitleBarView createTitleBar() {
        // Returns no title bar. The back button is bar_left_btn, found in the layout.
        return null;
    }

    @Override
    protected void findViews() {
        // The IDs must exist in activity_my_doubel11. A missing one leaves its field null, and
        // setListeners then fails.
        recyclerView = (RecyclerView) findViewById(R.id.rlc);
        leftButton = (Button) findViewById(R.id.bar_left_btn);
        onlineServiceView = (TextView) findViewById(R.id.online_service);
        bottomLayout = findViewById(R.id.ll_bottom);
        remainIntroView = (TextView) findViewById(R.id.tv_pay_remain_introduction);
        bigBangView = (TextView) findViewById(R.id.tv_big_bang);
        payRemainView = (TextView) findViewById(R.id.tv_pay_remain);
        allSelectedLayout = (LinearLayout) findViewById(R.id.ll_all_selected);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
        payRemainView.setOnClickListener(this);
        allSelectedLayout.setOnClickListener(this);
        // Starting the tag at true means the first tap on select-all flips it to false and clears
        // every item. onClick unboxes this tag, so it must be set before any click.
        allSelectedLayout.setTag(true);
        // bottomBar comes from the base class. Its left click reruns loadData, which checks the
        // Intent extra again before fetching.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
    }

    /**
     * Left empty; loading is done in loadData.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the tracker before it is dispatched.
        ViewClickTracker.onClick(v);
        switch(v.getId()){
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.ll_all_selected:
                // Flips the stored state. For example, a tag of true gives isSelect false, so
                // every bean is cleared and the unselected icon is shown.
                boolean isSelect = !(boolean) allSelectedLayout.getTag();
                allSelectedLayout.setTag(isSelect);
                setAllSelected(isSelect);
                if(isSelect) {
                    selectIcon.setImageResource(R.drawable.list_dx_xz);
                }else{
                    selectIcon.setImageResource(R.drawable.list_dx_wxz);
                }

                break;
            case R.id.online_service:
                Intent intent = new Intent(context, ChatWebActivity.class);
                startActivity(intent);
                break;
            // Reachable only while refreshUi has left the pay view enabled.
            case R.id.tv_pay_remain:
                createOrder();
                break;
        }

    }

    @Override
    protected void loadData() {
        // The Intent extra takes precedence, and the network fetch runs only when it is absent.
        myDouble11 = (MyDouble11) this.getIntent().getSerializableExtra("myDouble11");
        if(myDouble11 != null){
            refreshUi();
        }else{
            fetchData();
        }
    }
}

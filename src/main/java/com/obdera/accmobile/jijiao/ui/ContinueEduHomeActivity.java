/*
 * Drives the continuing-education home screen. It loads display columns from the network, or from
 * a local cache when that fails, into a pull-to-refresh list. The list's header holds an
 * add-region entry and a swipe-deletable list of stored login accounts. Tapping an account logs it
 * in again when online, or reuses the stored record when offline. routeAfterLogin then copies
 * region and face settings into PageExtra and opens a phone-binding, face-verification or subject
 * page. A face-verification success arrives through EventBus and starts another login through
 * loginWithUid; the account table in LocalDbService is re-read after every change and on resume.
 */
package com.obdera.accmobile.jijiao.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenu;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuCreator;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuItem;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuListView;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.factory.HomeViewHolderFactory;
import com.obdera.accmobile.jijiao.parser.JixuResultParser;
import com.obdera.accmobile.jijiao.adapter.AccountListAdapter;
import com.obdera.accmobile.jijiao.adapter.ColumnListAdapter;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.face.FaceVerifyCallback;
import com.obdera.accmobile.jijiao.face.flow.FaceStatusChecker;
import com.obdera.accmobile.jijiao.face.flow.FaceVerifyFlow;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：继续教育首页，支持添加地区、多账号切换与删除
 *
 */

public class ContinueEduHomeActivity<S> extends BaseModelFragmentActivity {
    private LRecyclerView recyclerView;
    /**
     * Both requests are built on first use and then reused. loginRequest is shared by
     * loginAndRefresh and loginWithUid, so its callback is the one from whichever method created
     * it first; later calls only add a uid parameter and start it again.
     */
    private ApiRequest<S> displayItemsRequest, loginRequest;
    /**
     * Passed to ColumnListAdapter when the views are built; refreshColumns clears and refills this
     * same list instead of assigning a new one.
     */
    private List<ColunmBean> columns = new ArrayList<>();
    /**
     * Key of the cached home data that loadColumnsFromCache parses when the network result is
     * missing or unusable.
     */
    private String pageTag = "continueEduHome";
    private LRecyclerViewAdapter recyclerAdapter;
    private ColumnListAdapter columnAdapter;
    private FaceVerifyFlow faceVerifier;
    /**
     * Region of the account being routed. It is built in routeAfterLogin and read by
     * startFaceVerify and openSubjectPage, so those two must run after it is set.
     */
    private Region currentRegion;
    /**
     * Uid of the last tapped account, kept for the face-event handler, which falls back to
     * PageExtra.getUid() when this is empty.
     */
    private String selectedUid;
    private LinearLayout addAccountLayout;
    private SwipeMenuListView accountListView;
    private AccountListAdapter accountAdapter;
    /**
     * True while the title button reads 完成; toggled by that button and set back to false on resume
     * or when the last account is deleted.
     */
    private boolean editMode;
    /**
     * Login modes for loginAndRefresh and loginWithUid: only modeAll makes a successful login hide
     * the loading view and rebuild the account list.
     */
    private final int modeAll = 0;
    private final int modeSingle = 1;
    private ArrayList<Boolean> removeStates = new ArrayList<>();
    /**
     * Set when a login answer carries code -2, and sent to RegionActivity as the isAddJiJiao extra
     * when the add entry is tapped.
     */
    private boolean addJiJiao = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_activity_continue_edu_home);
    }



    /**
     * Sets the title texts, configures the list and starts the first column load with mode 0;
     * pull-to-refresh reloads with mode 1. The header holding the account list is built only after
     * columns arrive, inside initListViews.
     */
    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("会计继续教育");
        titleBar.getRight_button().setText("编辑");
        recyclerView = (LRecyclerView) findViewById(R.id.lrlv_recomment_list);
        setupRecyclerView();
        loadDisplayItems(0);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDisplayItems(1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // Edit toggle: flips editMode and the button text between 编辑 and 完成, then gives every
        // stored account the new remove state.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                removeStates.clear();
                if (editMode) {
                    titleBar.getRight_button().setText("编辑");
                    editMode = false;
                } else {
                    titleBar.getRight_button().setText("完成");
                    editMode = true;
                }
                updateRemoveState(editMode, removeStates);
            }
        });
    }

    @Override
    protected void release() {

    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setPullRefreshEnabled(true);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
    }

    /**
     * With network, shows the loading view and starts the request; the callback hides it again.
     * Without network, or when the result is unsuccessful, the cached columns are used instead.
     * The request and its callback are created on the first call only and restarted on later
     * calls.
     */
    private void loadDisplayItems(int mode) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingView.showView();
            if (displayItemsRequest == null) {
                displayItemsRequest = new ApiRequest<>(RequestType.GET_ESSEL_DISPLAY_ITEM, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        loadingView.hideView();
                        if (result.getSuccess()) {
                            List list = result.getData();
                            refreshColumns(list, mode);
                        } else {
                            loadColumnsFromCache(false, 1);
                        }
                    }
                });
            }
            displayItemsRequest.start();
        } else {
            loadColumnsFromCache(false, 1);
        }
    }

    /**
     * Sorts a non-empty result ascending by getSort, for example sort values 3, 1, 2 become 1, 2,
     * 3, and copies it into columns. A null or empty result falls back to the cache, which calls
     * back here only with a non-empty list, so the nesting stops after one level.
     */
    private void refreshColumns(List<ColunmBean> list, int mode) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<ColunmBean>() {
                @Override
                public int compare(ColunmBean o1, ColunmBean o2) {
                    return o1.getSort() - o2.getSort();
                }
            });
            columns.clear();
            columns.addAll(list);
        } else {
            loadColumnsFromCache(false, 1);
        }
        // A null recyclerAdapter marks the first successful load, which builds the views; later
        // loads only notify the adapters and end the pull refresh with the column count.
        if (recyclerAdapter == null) {
            initListViews(mode);
        } else {
            if (columnAdapter != null) {
                columnAdapter.refresh();
            }
            recyclerView.refreshComplete(columns.size());
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both arguments are ignored here except mode, which is passed on. An empty cache leaves the
     * columns unchanged and only ends a refresh.
     */
    private void loadColumnsFromCache(boolean delete, int mode) {
        // A null or empty parse result counts as a miss; before initListViews has run there is no
        // adapter, so a miss then leaves the screen without its header and account list.
        List list = new JixuResultParser().parseEsselItems(LocalDbService.getHomeCache(pageTag));
        if (list != null && list.size() != 0) {
            refreshColumns(list, mode);
        } else if (recyclerAdapter != null) {
            recyclerView.refreshComplete(columns.size());
        }
    }

    /**
     * Permission requested before RegionActivity is opened from the add entry.
     */
    String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Builds the adapter chain once: the column adapter is wrapped by the LRecyclerView adapter,
     * which gets the header with the add entry and account list plus an advert footer.
     * initAccountState must follow the findViewById calls, because it fills accountListView.
     */
    private void initListViews(int mode) {
        columnAdapter = new ColumnListAdapter(new HomeViewHolderFactory(""), columns);
        recyclerAdapter = new LRecyclerViewAdapter(columnAdapter);
        View headView = View.inflate(this, R.layout.ji_headerview_layout, null);
        addAccountLayout = (LinearLayout) headView.findViewById(R.id.continue_tv_addAccount);
        accountListView = (SwipeMenuListView) headView.findViewById(R.id.continue_Account_recyclerview);
        recyclerAdapter.addHeaderView(headView);
        View footView = LayoutInflater.from(this).inflate(R.layout.home_adver_layout, recyclerView, false);
        recyclerAdapter.addFooterView(footView);
        recyclerView.setAdapter(recyclerAdapter);
        initAccountState();
        addAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 申请
                PermissionDialogs.requestPermissions(ContinueEduHomeActivity.this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAddJiJiao", addJiJiao);
                        Intent intent = new Intent(ContinueEduHomeActivity.this, RegionActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showShort((Context) ContinueEduHomeActivity.this, (CharSequence) getString(R.string.request_location_fail));
                    }
                }, getString(R.string.request_location_title_hint), getString(R.string.request_location_hint), locationPermissions);

            }
        });
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                // The tapped position is looked up in a fresh read of the account table, the same
                // source the account adapter was filled from. Online the account logs in again by
                // uid; offline the stored record is routed directly without a server check.
                List<LoginAccount> list = LocalDbService.getLoginAccounts();
                selectedUid = String.valueOf(list.get(position).getUid());
                if (NetworkUtil.isNetworkAvailable(ContinueEduHomeActivity.this)) {
                    loginForSelectedAccount(list.get(position).getUid());
                } else {
                    routeAfterLogin(list.get(position));
                }
            }
        });
    }


    private void initAccountState() {
        /** 登出后，再登录另外一个账号时的处理 */
        boolean isLoginChange = false;
        if (UserSession.isLogin() && NetworkUtil.isNetworkAvailable(this)) {
            // The key is ji_ plus the current uid and holds that uid after a successful login;
            // when it is missing the literal uid is returned. Example: for uid 123 nothing is
            // stored at first, so uid differs from 123 and a login runs; once that login stores
            // 123 the values match and the stored list is shown directly.
            String loginuid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("ji_" + UserSession.getUid(), "uid");
            if (!TextUtils.equals(loginuid, UserSession.getUid())) {
                isLoginChange = true;
                loginAndRefresh(modeAll, UserSession.getUid());
            }
        }
        // loginAndRefresh with modeAll calls updateAccountList on every outcome, so the list is
        // only built here when no login was started.
        if (!isLoginChange) {
            updateAccountList();
        }
        // The swipe menu is attached whether or not any account exists yet.
        initSwipeMenu();
    }

    /**
     * An empty table hides the edit button. Otherwise the list is shown, and the adapter is
     * created only on the first non-empty read but set on the view each time.
     */
    private void updateAccountList() {
        List<LoginAccount> accounts = LocalDbService.getLoginAccounts();
        if (accounts == null || accounts.size() == 0) {
            titleBar.getRight_button().setVisibility(View.GONE);
        } else {
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            accountListView.setVisibility(View.VISIBLE);
            if(accountAdapter == null){
                accountAdapter = new AccountListAdapter(ContinueEduHomeActivity.this, accounts);
            }
            accountListView.setAdapter(accountAdapter);
            setAccountActionListener();
        }
    }

    /**
     * Sets the remove flag of every stored account to state and hands the list to the adapter;
     * returns early before the adapter exists or when the table is empty.
     */
    private void updateRemoveState(boolean state, ArrayList<Boolean> removeStates) {
        if(accountAdapter==null){
            return;
        }
        List<LoginAccount> accounts = LocalDbService.getLoginAccounts();
        if (accounts == null || accounts.size() <= 0) {
            return;
        }
        for (int i = 0; i < accounts.size(); i++) {
            accounts.get(i).setRemoveState(state);
        }
        accountAdapter.updateAccounts(accounts);
    }


    private void setAccountActionListener() {
        //删除按钮逻辑
        if (accountAdapter != null) {
            // Delete-button path: the record is deleted by uid and area id only if position lies
            // inside the list just read. Then an empty table hides the list, leaves edit mode and
            // hides the button. Otherwise each reloaded account gets remove state true again
            // before the adapter update, so edit mode carries over the deletion.
            accountAdapter.setRemoveListener(new AccountListAdapter.OnAccountActionListener() {
                @Override
                public void onRemoveClick(int position, ImageView view) {
                    //获取数据库的值，
                    List<LoginAccount> accountList = LocalDbService.getLoginAccounts();
                    //判断accountList的size，否则 会出现数组越界
                    if (accountList != null && position < accountList.size()) {
                        LocalDbService.deleteLoginAccount(String.valueOf(accountList.get(position).getUid()),
                                String.valueOf(accountList.get(position).getAreaId()));
                    }
                    List<LoginAccount> list = LocalDbService.getLoginAccounts();
                    if (list == null || list.size() == 0) {
                        accountListView.setVisibility(View.GONE);
                        titleBar.getRight_button().setText("编辑");
                        editMode = false;
                        titleBar.getRight_button().setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setRemoveState(true);
                        }
                        accountAdapter.updateAccounts(list);
                    }
                }
            });
        }
    }

    /**
     * Gives each account row a single 删除 swipe item, so the click handler below only has to handle
     * index 0.
     */
    private void initSwipeMenu() {
        // 侧拑
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ContinueEduHomeActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(180);
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        accountListView.setMenuCreator(creator);
        accountListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // 再获取数据库的的值
                List<LoginAccount> accountList = LocalDbService.getLoginAccounts();
                // Index 0 is the only menu item. After deleting by uid and area id the table is
                // re-read. In edit mode the remaining rows keep their remove state, and edit mode
                // ends when none remain. Outside edit mode the list is only refreshed, or hidden
                // when empty.
                switch (index) {
                    case 0:
                        // 删除数据项
                        LocalDbService.deleteLoginAccount(String.valueOf(accountList.get(position).getUid()),
                                String.valueOf(accountList.get(position).getAreaId()));
                        //删除后 再次获取数据库的值
                        List<LoginAccount> list = LocalDbService.getLoginAccounts();
                        //点编辑后，当全部删除的时候
                        if (ContinueEduHomeActivity.this.editMode) {
                            if (list == null || list.size() == 0) {
                                accountListView.setVisibility(View.GONE);
                                titleBar.getRight_button().setText("编辑");
                                editMode = false;
                                titleBar.getRight_button().setVisibility(View.GONE);
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setRemoveState(true);
                                }
                                accountAdapter.updateAccounts(list);

                            }
                        } else {//未点编辑，当全部删除的时候
                            if (list == null || list.size() == 0) {
                                accountListView.setVisibility(View.GONE);
                                titleBar.getRight_button().setVisibility(View.GONE);
                            } else {
                                accountAdapter.updateAccounts(list);
                            }
                        }
                        break;
                }
                return false;
            }

        });

    }

    /**
     * 多账号切换登录
     */
    private void loginForSelectedAccount(int uid) {
        // Builds a new request on each call and shows no loading view. A response is accepted only
        // with code 0 and either isOpenAllFuncs equal to 1 or both isPay and openCourse equal to
        // 1; it is then stamped with the current time, inserted or updated by uid and area id, and
        // routed. Other answers show the server message, and an empty result is ignored.
        ApiRequest request = new ApiRequest<>(RequestType.JIXULOGIN, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {
                List<S> parsedList = buildResult.getData();
                if (parsedList == null || parsedList.size() == 0) return;
                LoginAccount account = (LoginAccount) parsedList.get(0);
                if (account == null) return;
                if (account.getCode() != 0) {
                    ToastUtil.showShort(ContinueEduHomeActivity.this, account.getMessage());
                } else if ("1".equals(account.getIsOpenAllFuncs()) || (account.getIsPay() == 1 && account.getOpenCourse() == 1)) {
                    // 存数据库
                    account.setUpdate(DateUtil.formatDateTime(new Date()));
                    if (!LocalDbService.hasLoginAccount(String.valueOf(account.getUid()), String.valueOf(account.getAreaId()))) {
                        LocalDbService.insertLoginAccount(account);
                    } else {
                        LocalDbService.updateLoginAccount(account);
                    }
                    routeAfterLogin(account);
                } else {
                    ToastUtil.showShort(ContinueEduHomeActivity.this, account.getMessage());
                }
            }
        });
        request.getRequest().addParam("driverId", DeviceIdUtil.getDeviceId2(this));
        request.getRequest().addParam("uid", String.valueOf(uid));
        request.start();
    }

    /**
     * 多账号登录刷新
     */
    private void loginAndRefresh(int mode, String uid) {
        // Unlike loginWithUid, a successful login here records the account, stores ji_ plus uid in
        // loginInfo so initAccountState skips this login next time, and refreshes the list, but
        // never routes to another page.
        loadingView.showView();
        if (loginRequest == null) {
            loginRequest = new ApiRequest<>(RequestType.JIXULOGIN, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {
                    List<S> parsedList = buildResult.getData();
                    if (parsedList == null || parsedList.size() == 0) {
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    }
                    LoginAccount account = (LoginAccount) parsedList.get(0);
                    if (account == null) {
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    } else if (account.getCode() != 0) {
                        if (account.getCode() == -2) {
                            addJiJiao = true;
                        }
                        ToastUtil.showShort(ContinueEduHomeActivity.this, account.getMessage());
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    } else if ("1".equals(account.getIsOpenAllFuncs()) || (account.getIsPay() == 1 && account.getOpenCourse() == 1)) {
                        // 存数据库
                        getSharedPreferences("loginInfo", MODE_PRIVATE)
                                .edit()
                                .putString("ji_" + UserSession.getUid(), UserSession.getUid())
                                .commit();
                        account.setUpdate(DateUtil.formatDateTime(new Date()));
                        if (!LocalDbService.hasLoginAccount(String.valueOf(account.getUid()), String.valueOf(account.getAreaId()))) {
                            LocalDbService.insertLoginAccount(account);
                        } else {
                            LocalDbService.updateLoginAccount(account);
                        }
                        saveAccountInfo(account);
                        if (mode == modeAll) {
                            loadingView.hideView();
                            updateAccountList();
                        }
                        return;
                    } else {
                        ToastUtil.showShort(ContinueEduHomeActivity.this, account.getMessage());
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    }
                }
            });
            // driverId is added once, when the request is created; uid is added on every call.
            loginRequest.getRequest().addParam("driverId", DeviceIdUtil.getDeviceId2(this));
        }
        loginRequest.getRequest().addParam("uid", StringUtils.toStringSafe((Object) uid));
        loginRequest.start();
    }


    /**
     * 登录成功后跳转到科目列表
     * @param acct
     * 主要处理，选择科目班级
     * 人脸登录，风险防控
     */
    private void routeAfterLogin(LoginAccount acct) {
        // Saves the account as the active one and updates its login time first, so PageExtra
        // already holds its uid, area and agent when the next page opens.
        saveAccountInfo(acct);
        LocalDbService.updateLoginTime(String.valueOf(acct.getUid()));
        // bundle put Region
        Region region = new Region();
        region.setAreaId(String.valueOf(acct.getAreaId()));
        region.setIsExam(String.valueOf(acct.getIsExam()));
        region.setIsSimulation(String.valueOf(acct.getIsSimulation()));
        region.setTitle(acct.getTitle());
        region.setCode(String.valueOf(acct.getCode()));
        region.setId(String.valueOf(acct.getAgentId()));
        region.setIsOpenAllFuncs(acct.getIsOpenAllFuncs());
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        currentRegion = region;
        // Stored regions of the account's province, searched for the same area id; the match
        // supplies the face, exam and phone-binding settings copied below.
        List<Region> regions = LocalDbService.getRegions(String.valueOf(acct.getProvinceId()));

        Region currentR = null;
        if (regions != null) {
            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).getAreaId().equals(region.getAreaId())) {
                    currentR = regions.get(i);
                    break;
                }
            }
        }
        // 配置人脸参数
        if (currentR != null) {
            // Without a match, PageExtra keeps its earlier face and exam settings and
            // currentRegion has only the fields taken from the account.
            PageExtra.setFaceStatus(currentR.getFaceStatus());
            PageExtra.setFaceLoginStatus(acct.getFaceLoginStatus());
            PageExtra.setFaceLocation(currentR.getFaceLocation());
            PageExtra.setSuccessMemo(currentR.getSuccessMemo());
            PageExtra.setErrorMemo(currentR.getErrorMemo());
            PageExtra.setLoginMemo(currentR.getLoginMemo());
            PageExtra.setExamMemo(currentR.getExamMemo());
            PageExtra.setExamShowInterval(currentR.getExamShowInterval());

            PageExtra.setJijiaoBindingPhone(currentR.getBindingPhone());
            PageExtra.setJijiaoExamFloatFace(currentR.getExamFloatFace());
            PageExtra.setJijiaoExamNumMax(currentR.getExamNumMax());
            PageExtra.setJijiaoExamNumMin(currentR.getExamNumMin());
            PageExtra.setJijiaoFaceMaxCount(currentR.getFaceMaxCount());
            PageExtra.setJijiaoFaceMaxSecond(currentR.getFaceMaxSecond());
            PageExtra.setJijiaoOutLine(currentR.getOutLine());
            PageExtra.setJijiaoTimeoutMemo(currentR.getTimeoutMemo());

            currentRegion.setIsSimulation(currentR.getIsSimulation());
            currentRegion.setBindingPhone(currentR.getBindingPhone());
            currentRegion.setFaceStatus(currentR.getFaceStatus());
            currentRegion.setFaceLocation(currentR.getFaceLocation());
            currentRegion.setFaceMaxCount(currentR.getFaceMaxCount());
        }
        //风险防控,绑定手机号
        if ("1".equals(currentRegion.getBindingPhone()) && TextUtils.isEmpty(acct.getUserBindingPhone())) {
            // Phone binding is checked first. When the region's bindingPhone is 1, which only a
            // matched stored region sets here, and the account has no bound phone, phone login
            // opens and the face check is skipped. Otherwise face verification, if the region
            // requires it, comes before the subject page.
            ProxyActivity.startPhoneNumLogin(ContinueEduHomeActivity.this, acct.getTitle(), String.valueOf(acct.getAgentId()), String.valueOf(acct.getAreaId()));
        } else {
            if (FaceStatusChecker.isFaceLoginRequired(currentRegion)) {//开启人脸
                startFaceVerify();
            } else {
                openSubjectPage();
            }
        }

    }

    /**
     * saveUserInfo must run before saveFirstFlag, because that flag is keyed by
     * PageExtra.getAgentID(), which saveUserInfo sets.
     */
    private void saveAccountInfo(LoginAccount acct) {
        JijiaoPreferences.getInstance3().saveLoginState(true);
        saveUserInfo(String.valueOf(acct.getUid()), String.valueOf(acct.getMemberId()), String
                .valueOf(acct.getAreaId()), String.valueOf(acct.getAgentId()));
        JijiaoPreferences.getInstance3().saveFirstFlag(PageExtra.getAgentID(), false);
    }

    /**
     * Keeps the ids in PageExtra for the running process and in JijiaoPreferences for later
     * starts; the member id goes into PageExtra's name field.
     */
    private void saveUserInfo(String uID, String mID, String areaID, String agentID) {
        PageExtra.setUid(uID);
        PageExtra.setAreaId(areaID);
        PageExtra.setAgentID(agentID);
        PageExtra.setName(mID);
        JijiaoPreferences.getInstance3().saveUid(uID);
        JijiaoPreferences.getInstance3().saveAreaId(areaID);
        JijiaoPreferences.getInstance3().saveMemberId(mID);
        JijiaoPreferences.getInstance3().saveLastAgentId(agentID);
    }

    /**
     * The flow is constructed on first use with the currentRegion set at that time and reused
     * afterwards. Only a successful query opens the subject page; a failure does nothing here.
     */
    private void startFaceVerify() {
        if (faceVerifier == null) {
            faceVerifier = new FaceVerifyFlow(this, getBaseContext(), currentRegion, "0");
        }
        faceVerifier.queryLeftTimes("1", new FaceVerifyCallback() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess() {
                openSubjectPage();
            }
        });
    }

    private void openSubjectPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", currentRegion);
        Intent intent = new Intent(this, SubjectActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Registers with EventBus so onEventMainThread receives face events; onDestroy unregisters, so
     * events stop once the activity is destroyed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Accepts events whose from-tag is 0 or 1. Only the state face_event_ok starts a modeAll
     * login, with the tapped uid or, when none was tapped, the uid stored in PageExtra.
     */
    @Subscriber(tag = "face_event_tag")
    public void onEventMainThread(FaceEvent event) {
        Logger.log("ContinueEduHomeActivity", "ContinueEduHomeActivity FaceEvent: " + event);
        if (event != null) {
            if ("0".equals(event.getFromTag()) || "1".equals(event.getFromTag())) {
                if ("face_event_ok".equals(event.getState())) {
                    if (TextUtils.isEmpty(selectedUid)) {
                        selectedUid = PageExtra.getUid();
                    }
                    loginWithUid(modeAll, selectedUid);
                }
            }
        }
    }

    /**
     * 人脸验证后的再次登录
     */
    private void loginWithUid(int mode, String uid) {
        // An empty uid returns before the loading view is shown. The callback below is attached
        // only when loginRequest does not exist yet.
        if (TextUtils.isEmpty(uid)) return;
        loadingView.showView();
        if (loginRequest == null) {
            loginRequest = new ApiRequest<>(RequestType.JIXULOGIN, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {
                    List<S> parsedList = buildResult.getData();
                    if (parsedList == null || parsedList.size() == 0) {
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    }
                    LoginAccount account = (LoginAccount) parsedList.get(0);
                    if (account == null) {
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    } else if (account.getCode() != 0) {
                        if (account.getCode() == -2) {
                            addJiJiao = true;
                        }
                        ToastUtil.showShort(ContinueEduHomeActivity.this, account.getMessage());
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    } else if ("1".equals(account.getIsOpenAllFuncs()) || (account.getIsPay() == 1 && account.getOpenCourse() == 1)) {
                        // 存数据库
                        getSharedPreferences("loginInfo", MODE_PRIVATE)
                                .edit()
                                .putString("ji_" + UserSession.getUid(), UserSession.getUid())
                                .commit();
                        account.setUpdate(DateUtil.formatDateTime(new Date()));
                        if (!LocalDbService.hasLoginAccount(String.valueOf(account.getUid()), String.valueOf(account.getAreaId()))) {
                            LocalDbService.insertLoginAccount(account);
                        } else {
                            LocalDbService.updateLoginAccount(account);
                        }
                        saveAccountInfo(account);
                        if (mode == modeAll) {
                            loadingView.hideView();
                            updateAccountList();
                        }
                        // After saving the account and, for modeAll, rebuilding the list,
                        // routeAfterLogin runs with the fresh record and checks phone binding and
                        // face requirements again.
                        routeAfterLogin(account);
                        return;
                    } else {
                        ToastUtil.showShort(ContinueEduHomeActivity.this, account.getMessage());
                        loadingView.hideView();
                        updateAccountList();
                        return;
                    }
                }
            });
            loginRequest.getRequest().addParam("driverId", DeviceIdUtil.getDeviceId2(this));
        }
        loginRequest.getRequest().addParam("uid", uid);
        loginRequest.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the account table on every return to this screen, for example after
        // RegionActivity added an account. Before initListViews has built the header,
        // accountListView is null and only the edit button is updated.
        List<LoginAccount> list = LocalDbService.getLoginAccounts();
        if (list == null || list.size() == 0) {
            titleBar.getRight_button().setVisibility(View.GONE);
            if (accountListView != null) {
                accountListView.setVisibility(View.GONE);
            }
        } else {
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            // Creates the adapter when the header exists but updateAccountList never made one, as
            // happens when the table was empty at that time. An existing adapter is refreshed
            // instead, and either way edit mode is reset to 编辑.
            if (accountAdapter == null && accountListView != null) {
                editMode = false;
                titleBar.getRight_button().setText("编辑");
                accountAdapter = new AccountListAdapter(ContinueEduHomeActivity.this, list);
                accountListView.setVisibility(View.VISIBLE);
                accountListView.setAdapter(accountAdapter);
                setAccountActionListener();
            } else {
                if (accountListView != null) {
                    accountListView.setVisibility(View.VISIBLE);
                    accountAdapter.updateAccounts(list);
                    editMode = false;
                    titleBar.getRight_button().setText("编辑");
                }
            }
        }
    }
}

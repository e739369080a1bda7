/*
 * Lets the user browse majors and their topics in an expandable list, with topics the user already
 * follows marked as checked, and then leave the screen. Major data is always read from SubjectDao:
 * refresh shows whatever is stored, and when online it also starts a MajorRequest whose callback
 * reads the store again. Followed topics come from SubjectUserDao, both for marking the list and
 * for deciding whether the user may leave. findViews reads fromSource, which initData fills with
 * the default "1", so initData must have run before it. finishSelection is the single exit path
 * used by the title buttons, the start button and the back key.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.cache.SubjectUserDao;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.entity.Topic;
import com.obdera.accmobile.course.request.MajorRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.adapter.SubjectExpandableAdapter;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择关注科目
 */
public class CareSubjectExpandActivity extends BaseModelActivity implements View.OnClickListener {

  private EListView listView;// 可以折叠伸缩的列表

  private TextView startStudyButton, clearButton;// 开始学习，清除关注科目

  /**
   * Replaced with a new list from SubjectDao on every reloadMajors call, and may be null after
   * that; the adapter and expandAllGroups both work from this list.
   */
  List<Major> majorList;// 所有编辑好的科目列表

  /**
   * initData sets this to "1" when the "from" extra is missing, so it is never null afterwards;
   * "0" shows the right title button and makes finishSelection open MainActivity.
   */
  private String fromSource;// 0,首次进入，在引导界面;1,其他地方进入

  private SubjectExpandableAdapter adapter;// 专业列表的适配器

  /**
   * When this is "1", finishSelection posts an "updateHomeInfo" event on EventBus.
   */
  private String homeInfo;

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.course_care_subject_activity);

  }

  @Override
  protected void findViews() {
    listView = (EListView) findViewById(R.id.expand_listview_choose_course);// 可以折叠伸缩的列表
    startStudyButton = (TextView) findViewById(R.id.tv_start_study);// 开始学习
    clearButton = (TextView) findViewById(R.id.tv_clear_subjet);// 清除关注科目
    // Pull-to-refresh is on and load-more is off; the refresh listener in setListeners calls
    // refresh.
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(true);
    majorList = new ArrayList<>();

    // A null indicator removes the default expand arrow from the group rows.
    listView.setGroupIndicator(null);

    titleBar.getTitle_text().setText("");
    // fromSource cannot be null here only because initData has already applied its default.
    if (fromSource.equals("0")) {
      titleBar.getRight_button().setVisibility(View.VISIBLE);
      titleBar.getRight_button().setText("");
    } else {
      titleBar.getRight_button().setVisibility(View.GONE);
    }
  }

  @Override
  protected void loadData() {
    refresh();
  }

  /***
   * 刷新UI
   * */
  public void refresh() {
    showLoading();
    // Offline no request follows, so an empty store shows the error view at once.
    reloadMajors(NetworkUtil.isNetworkAvailable(this));
    // When online, any stored majors are shown first and a network fetch follows; its callback
    // calls reloadMajors(false), so an empty store after the fetch leads to the error view.
    if (NetworkUtil.isNetworkAvailable(this)) {
      loadMajorList();
    }
  }

  /**
   * 重新加载专业数据并更新UI,如果没有编辑好的专业则return
   *
   * @param onlyLoad 只加载
   */
  private void reloadMajors(boolean onlyLoad) {
    if (majorList != null) {
      majorList.clear();
    }
    // Either null or empty sends control into the branch below.
    majorList = SubjectDao.loadMajors();
    listView.stopRefresh();
    if (majorList == null || majorList.size() == 0) {
      // true means a fetch is still pending, so the spinner stays; false means no more data will
      // come, so the error view and its retry controls are shown.
      if (onlyLoad) {
        // 显示进度条
        showLoading();
      } else {
        listView.setVisibility(View.GONE);
        // 隐藏进度条
        hideLoading();
        // 显示无网络提示
        showErrorView();
        bottomBar.setRightEnabled(true);
        bottomBar.setLeftText("");
        listView.stopRefresh();
        if (!NetworkUtil.isNetworkAvailable(this)) {
          showToast("网络不给力哦...");
        }
      }

      return;
    }

    hideErrorView();// 隐藏无网络提示
    listView.setVisibility(View.VISIBLE);// 显示列表
    // Checked flags are set before the adapter gets the list, so they show up in this very pass.
    markCheckedTopics();// 标记已经选择的科目
    hideLoading();// 隐藏进度条
    listView.stopRefresh();// 下拉监听的复位
    // The adapter is created once; later reloads hand it the new list and redraw.
    if (adapter == null) {// 适配器为空则重新设置适配器，否则刷新适配器
      adapter = new SubjectExpandableAdapter(majorList, CareSubjectExpandActivity.this);
      listView.setAdapter(adapter);
    } else {
      adapter.setMajors(majorList);
      adapter.notifyDataSetChanged();
    }
    // Groups must be opened here because the group click listener consumes every click, so the
    // user cannot expand them.
    expandAllGroups();// 展开所有的组
  }

  /**
   * 从网络加载专业数据
   */
  private void loadMajorList() {
    // The callback ignores the result and always reloads from SubjectDao, so success and failure
    // both end with the list or the error view.
    MajorRequest request = new MajorRequest(CourseUrlType.MAJOR_LIST, new BuildCallback<Question>() {
      @Override
      public void buildDataCallBack(BuildResult<Question> result) {
        if (result.getData() != null && result.getData().size() > 0) {
          result.getData().get(0);
        }
        reloadMajors(false);
      }
    });
    request.start();
  }

  /**
   * 标记已经选择的课目
   */
  private void markCheckedTopics() {
    // Each followed topic is compared by tid with every topic of every major (TextUtils.equals
    // treats two null tids as equal). A tid listed under two majors is checked in both. Flags are
    // only set to true here, never cleared.
    List<Topic> list = SubjectUserDao.loadTopics();
    if (list == null)
      return;
    for (int i = 0; i < list.size(); i++) {
      for (int j = 0; j < majorList.size(); j++) {
        List<Topic> listtpoic = majorList.get(j).getTopics();
        if (listtpoic == null)
          continue;
        for (int k = 0; k < listtpoic.size(); k++) {
          if (TextUtils.equals(listtpoic.get(k).getTid(), list.get(i).getTid())) {
            majorList.get(j).getTopics().get(k).setCheck(true);
          }
        }
      }
    }
  }

  /**
   * 展开所有的组
   */
  private void expandAllGroups() {
    for (int i = 0; i < majorList.size(); i++) {
      listView.expandGroup(i);
    }
  }

  /**
   * With no majors loaded the screen closes at once, with no follow check and no event. Otherwise
   * the followed topics are read from SubjectUserDao, not from the adapter's flags; with none, a
   * toast is shown and the screen stays open.
   */
  private void finishSelection() {
    if (majorList == null || majorList.size() == 0) {
      this.finish();
      return;
    }
    List<Topic> list = SubjectUserDao.loadTopics();
    if (list == null || list.size() <= 0) {
      showToast("请至少关注一个科目！");
    } else {
      if (fromSource.equals("0")) {
        startActivity(new Intent(CareSubjectExpandActivity.this, MainActivity.class));
      } else {
        // Result code 1 with no data tells the caller that the selection was confirmed.
        setResult(1, null);
      }
      CareSubjectExpandActivity.this.finish();
      new TaskLoader<>("", null);
    }

    // Runs in both branches above, including the one that keeps the screen open after the toast.
    if (!StringUtil2.isEmpty(homeInfo)) {
      if ("1".equals(homeInfo)) {
        Bundle bundle = new Bundle();
        EventBus.getDefault().post(bundle, "updateHomeInfo");

      }
    }
  }

  /**
   * The texts are set after show and then applied with refreshViews.
   */
  private void showClearDialog() {
    final ConfirmDialog dialog = new ConfirmDialog(this);
    dialog.show();
    final ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
    views.titleText.setText("");
    views.confirmButton.setText("");
    views.cancelButton.setText("");
    views.messageText.setText("将要清除所有关注科目");
    dialog.refreshViews();

    dialog.setConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        dialog.dismiss();
        // Clears every followed topic, then reloads so the list reflects the empty store.
        SubjectUserDao.clear();
        reloadMajors(false);
      }
    });
    views.cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        dialog.dismiss();
      }
    });

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finishSelection();
  }

  @Override
  protected void setListeners() {
    startStudyButton.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    titleBar.getRight_button().setOnClickListener(this);
    titleBar.getLeft_button().setOnClickListener(this);
    // The bottom bar's left button acts as retry and runs the same refresh as a pull.
    bottomBar.setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        listView.stopRefresh();
        refresh();
      }
    });
    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
        // Returning true consumes the click, so groups keep the expanded state that
        // expandAllGroups gave them.
        return true;
      }

    });
    listView.setRefreshListener(new EListView.RefreshListener() {
      @Override
      public void onRefresh() {
        listView.stopRefresh();
        refresh();
      }

      @Override
      public void onLoadMore() {
      }
    });
  }

  @Override
  public void onClick(View v) {
    ViewClickTracker.onClick(v);
    // Both title buttons and the start button share the follow check in finishSelection.
    switch (v.getId()) {
      case R.id.bar_left_btn:
      case R.id.bar_right_btn:
      case R.id.tv_start_study:
        // 判断有没有关注科目
        finishSelection();
        break;

      case R.id.tv_clear_subjet:// 清楚所有的已经关注的科目
        // 弹出提示框
        showClearDialog();
        break;
      default:
        break;
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // The back key is consumed and routed through finishSelection, so the screen stays open while
    // no topic is followed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishSelection();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in initData.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void initData() {
    fromSource = getIntent().getStringExtra("from");

    homeInfo = getIntent().getStringExtra("homeInfo");

    // The default "1" means "opened from elsewhere".
    fromSource = (null == fromSource) ? "1" : fromSource;
    EventBus.getDefault().register(this);
  }
}

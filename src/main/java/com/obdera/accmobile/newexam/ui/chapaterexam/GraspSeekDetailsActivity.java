/*
 * Lists the knowledge points whose names contain a keyword, searched across the three mastery
 * lists of a bean passed in from GraspSeekActivity. filterMaterials runs once from initViews with
 * the keyword from the Intent, and again for each search typed here. Each run replaces the
 * adapter's items and toggles an empty-result layout. A search here also saves the keyword to the
 * user's history, but the user stays on this page.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.BasicMaterialAdapter;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点掌握度进阶搜索结果页面
 */
public class GraspSeekDetailsActivity extends BaseModelFragmentActivity {


    private ImageView backButton;
    private TextView titleView;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    /**
     * Shown when filtering finds nothing, which includes the case of a null bean.
     */
    private RelativeLayout errorLayout;

    private BasicMaterialAdapter resultAdapter;
    /**
     * Carried over from the search page; no request is made here, so results come only from this
     * bean.
     */
    private GraspAdvanceBean graspBean;
    /**
     * The keyword from the launching Intent, used only for the first filter.
     */
    private String searchText;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_grasp_seek_details);
    }

    @Override
    protected void initData() {
        graspBean = (GraspAdvanceBean) getIntent().getSerializableExtra("GraspAdvanceBean");
        searchText = getIntent().getStringExtra("searchText");
    }

    @Override
    protected void release() {
    }

    @Override
    protected void initViews() {
        actionBarHelper.hideView();
        // The view found by the right-button id closes the page, and the one found by the
        // cancel-icon id clears the box, as set in initListeners.
        titleView = (TextView) findViewById(R.id.newexam_grasp_iv_right_btn);
        backButton = (ImageView) findViewById(R.id.newexam_grasp_iv_cancle_icon);
        searchEdit = (EditText) findViewById(R.id.newexam_grasp_et_search_words);
        recyclerView = (RecyclerView) findViewById(R.id.newexam_grasp_recyclerView);
        errorLayout = (RelativeLayout) findViewById(R.id.grasp_seek_error_relative);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        resultAdapter = new BasicMaterialAdapter();
        // The adapter must be set before filterMaterials runs, because that method hands it the
        // items.
        recyclerView.setAdapter(resultAdapter);
        // 过滤数据
        filterMaterials(searchText);
    }

    @Override
    protected void initListeners() {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                searchEdit.setText("");
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter searches and still returns false, so the key also reaches the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = searchEdit.getText().toString();
                    if (keyword.length() > 0) {
                        String newKeyWord = keyword.substring(0,keyword.length()-1);
                        searchEdit.setText(newKeyWord);
                        searchEdit.setSelection(newKeyWord.length());
                    } else {
                        searchEdit.setText("");
                    }
                    return true;
                }
                return false;
            }

        });
    }


    // 过滤出包含关键词的三种掌握度的数据
    private void filterMaterials(String searchText) {
        // Matches are collected in one list of the basic type, so a single BasicMaterialAdapter
        // can show all three kinds. The order is basic, then skilled, then not mastered.
        List<GraspAdvanceBean.BasicMaterListBean> dataList = new ArrayList<>();
        // A null bean skips all filtering and leads to the empty layout.
        if (graspBean != null) {
            if (graspBean.getBasicMaterList() != null && graspBean.getBasicMaterList().size() > 0) {
                for (int i = 0; i < graspBean.getBasicMaterList().size(); i++) {
                    // contains is a case-sensitive substring test, so keyword "ab" matches "xaby"
                    // but not "AB". Basic entries are added as they are.
                    if (graspBean.getBasicMaterList().get(i).getPointName().contains(searchText)) {
                        dataList.add(graspBean.getBasicMaterList().get(i));
                    }
                }
            }
            if (graspBean.getSkillMaterList() != null && graspBean.getSkillMaterList().size() > 0) {
                for (int i = 0; i < graspBean.getSkillMaterList().size(); i++) {
                    if (graspBean.getSkillMaterList().get(i).getPointName().contains(searchText)) {
                        // Each skilled entry is copied into a new basic bean, and only these four
                        // fields are set: id, name, mastery and level.
                        GraspAdvanceBean.BasicMaterListBean basicMaterListBean = new GraspAdvanceBean.BasicMaterListBean();
                        basicMaterListBean.setPointID(graspBean.getSkillMaterList().get(i).getPointID());
                        basicMaterListBean.setPointName(graspBean.getSkillMaterList().get(i).getPointName());
                        basicMaterListBean.setMastery(graspBean.getSkillMaterList().get(i).getMastery());
                        basicMaterListBean.setPointLevel(graspBean.getSkillMaterList().get(i).getPointLevel());
                        dataList.add(basicMaterListBean);
                    }
                }
            }
            if (graspBean.getNotMaterList() != null && graspBean.getNotMaterList().size() > 0) {
                for (int i = 0; i < graspBean.getNotMaterList().size(); i++) {
                    if (graspBean.getNotMaterList().get(i).getPointName().contains(searchText)) {
                        // Not-mastered entries are converted the same way as the skilled ones.
                        GraspAdvanceBean.BasicMaterListBean basicMaterListBean = new GraspAdvanceBean.BasicMaterListBean();
                        basicMaterListBean.setPointID(graspBean.getNotMaterList().get(i).getPointID());
                        basicMaterListBean.setPointName(graspBean.getNotMaterList().get(i).getPointName());
                        basicMaterListBean.setMastery(graspBean.getNotMaterList().get(i).getMastery());
                        basicMaterListBean.setPointLevel(graspBean.getNotMaterList().get(i).getPointLevel());
                        dataList.add(basicMaterListBean);
                    }
                }
            }
        }
        // The empty layout is toggled by the combined count of matches from all three lists.
        if (dataList.size() > 0) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        // resultAdapter is created in initViews before the first call, so this check matters only
        // if filtering ran earlier than that.
        if (resultAdapter!=null){
            resultAdapter.setItems(dataList);
        }
    }

    private void search() {
        // The keyword is trimmed first, so blank input shows a toast and leaves the current
        // results in place.
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtil.isEmpty(keyword)) {
            // The keyword is saved so it appears in the search page's history on return; the
            // results are refiltered in place instead of opening another page.
            NewExamDao2.saveSearchHistory(keyword, UserSession.getUserId());
            // 过滤数据
            filterMaterials(keyword);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        } else {
            EbookUtils.showShortToast(this, "搜索内容不能为空");
        }
    }

}

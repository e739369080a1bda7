/*
 * Shows the signed-in teacher's papers, newest update first, and routes a tap to one of two
 * screens. A published paper ("1") opens PaperInfoActivity, and any other paper opens
 * EntryScoreActivity in edit mode; the add button opens EntryScoreActivity with no extras. The
 * activity registers with EventBus when its layout is set and unregisters in onDestroy. Between
 * those calls, the "update" and "updateForIssueSuccess" events rerun the same load as loadData.
 * The papers list is the single store that the sort, the adapter and the tap handler all share.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.TeacherPaperAdapter;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.util.DateCompareUtils;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RankManageActivity<S> extends BaseModelActivity {
    /**
     * Item taps index straight into this list, so it must stay in the same order the adapter
     * shows. It is cleared and refilled only on a non-empty response; a failed or empty response
     * keeps the old contents and shows no error.
     */
    private List<TeacherPaper.PaperEntity> papers = new ArrayList<TeacherPaper.PaperEntity>();
    private TeacherPaperAdapter paperAdapter;
    private ListView teacherPaperList;
    private SchoolRequest<S> paperRequest;
    private ImageView addPaperButton;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_rank_manage);
        // Registration happens here and is paired with the unregister in onDestroy, so events
        // reach the activity only between those two calls.
        EventBus.getDefault().register(this);
    }


    /**
     * 请求数据
     */
    private void loadPapers() {
        showLoading();
        // As in PaperInfoActivity, the request and its callback are built once and reused for
        // every later reload.
        if (null == paperRequest) {
            paperRequest = new SchoolRequest<S>(SchoolApi.SCHOOL_GET_TEACHER_PAPER, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    RankManageActivity.this.hideLoading();
                    if (result.getSuccess()) {
                        List<TeacherPaper> list = result.getData();
                        if (list != null && list.size() > 0) {
                            List<TeacherPaper.PaperEntity> paimaiEntities = list.get(0).getPaper();
                            if (paimaiEntities != null && paimaiEntities.size() > 0) {
                                // Clearing before addAll keeps a reload from appending duplicates
                                // of papers already shown.
                                papers.clear();
                                papers.addAll(paimaiEntities);
                                //按照更新时间排序
                                Collections.sort(papers, new Comparator<TeacherPaper.PaperEntity>() {
                                    @Override
                                    public int compare(TeacherPaper.PaperEntity lhs, TeacherPaper.PaperEntity rhs) {
                                        // Returns 1 when lhs is older, putting newer papers first.
                                        // Equal times give 0.
                                        if (DateCompareUtils.isBefore(lhs.getUpdateTime(), rhs.getUpdateTime())) {
                                            // For example, if lhs was updated on the 1st and rhs
                                            // on the 5th, this returns 1 and rhs is listed above
                                            // lhs.
                                            return 1;
                                        } else if (DateCompareUtils.isBefore(rhs.getUpdateTime(), lhs.getUpdateTime())) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                                // The adapter is rebuilt over the same papers list, so list
                                // positions and the adapter's rows keep matching.
                                bindPaperAdapter();
                            }
                        }
                    }
                }
            });
        }
        // The teacher ID is read from the session on every load, not cached in the activity.
        paperRequest.getRequest().addParam("teacherID",
                UserSession.getUserId());
        paperRequest.start();
    }

    private void bindPaperAdapter() {
        paperAdapter = new TeacherPaperAdapter(papers, this);
        teacherPaperList.setAdapter(paperAdapter);
    }


    @Override
    protected void findViews() {
        addPaperButton = (ImageView) findViewById(R.id.iv_add_paper);
        teacherPaperList = (ListView) findViewById(R.id.lv_teacher_paper);
        titleBar.getTitle_text().setText("成绩管理");
    }

    @Override
    protected void setListeners() {
        addPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(RankManageActivity.this, EntryScoreActivity.class);
                // This path sends no "paperID" or "isJump", so EntryScoreActivity gets none of the
                // extras that the item-tap path sets.
                RankManageActivity.this.startActivity(intent);
            }
        });

        teacherPaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                TeacherPaper.PaperEntity entity = papers.get(position);
                Intent intent;
                // Putting the constant first means a null release flag counts as unpublished
                // instead of throwing; any value other than "1" is treated the same way.
                if ("1".equals(entity.getIsRelease())) {
                    //已发布
                    intent = new Intent(RankManageActivity.this, PaperInfoActivity.class);
                } else {
                    //未发布
                    intent = new Intent(RankManageActivity.this, EntryScoreActivity.class);
                    // Only the unpublished branch sets this flag, which separates editing an
                    // existing paper from the add button's path.
                    intent.putExtra("isJump", true);
                }
                // Both targets read the paper ID from the same "paperID" key.
                intent.putExtra("paperID", entity.getPaperID());
                RankManageActivity.this.startActivity(intent);
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                RankManageActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Subscriber(tag = "update")
    private void update(Bundle bundle) {
        // The bundle is ignored; the event only triggers a full reload through the shared request.
        loadPapers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "updateForIssueSuccess")
    private void updateForIssueSuccess(Bundle bundle) {
        // The bundle is ignored here too, so this event has the same effect as "update".
        loadPapers();
    }

    @Override
    protected void loadData() {
        loadPapers();
    }
}

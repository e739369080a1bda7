/*
 * Lists either teachers to contact (type 1) or study classes to join (type 2), chosen by the
 * "type" intent extra that readIntentExtras stores in connectType. loadData picks the matching
 * request, builds its URL with ConnectApi and fetches it with MessageHttp. The callback parses the
 * JSON with Gson, posts the result on EventBus, appends the items to the list shared with
 * ConnectAdapter, and shows the first item's area in the header or a "coming soon" error view when
 * the list is empty. Tapping a teacher sends a TIM friend request and then opens a C2C chat.
 * Tapping a class opens a group chat.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.message.adapter.ConnectAdapter;
import com.obdera.accmobile.message.entity.gson.GsonClassList;
import com.obdera.accmobile.message.entity.gson.GsonTeacherList;
import com.obdera.accmobile.message.helper.ConnectApi;
import com.obdera.accmobile.message.helper.MessageHttp;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.google.gson.Gson;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ConnectActivity extends BaseModelActivity {
    public static final String TAG = "ConnectActivity";
    /**
     * The initial 1 is overwritten in readIntentExtras, where a missing extra gives 0. A value of
     * 0 follows the non-teacher path in initViews and loadData, but the class callback adds items
     * only when the value is 2.
     */
    int connectType = 1;// 1联系老师 2学习交流
    private ListView listView;
    private ConnectAdapter adapter;
    private TitleBarView titleBar;
    private TextView areaText;
    private TextView studentTypeText;
    private TextView studentContentText;

    /**
     * These lists are passed by reference to ConnectAdapter, so appending to them and calling
     * notifyDataSetChanged updates the view. Item clicks index them by list position.
     */
    private List<GsonTeacherList.TeacherListEntity> teacherList = new ArrayList<>();
    private List<GsonClassList.ClassListEntity> classList = new ArrayList<>();

    /**
     * 获取老师
     */
    private void loadTeachers(String sourceID, String eachPageNum) {
        ConnectApi connectApi = new ConnectApi();
        String connectUrl = connectApi.getTeacherListUrl(sourceID, eachPageNum);
        MessageHttp.ResultCallback resultCallback = new MessageHttp.ResultCallback() {
            @Override
            public void onFailure() {
                Logger.error(TAG, "onErrorResponse: ");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches
                    // it.
                    GsonTeacherList teacherEntities = gson.fromJson(result, GsonTeacherList.class);
                    // The parsed result is posted to EventBus whatever connectType is.
                    EventBus.getDefault().post(teacherEntities);
                    if (connectType == 1) {
                        List<GsonTeacherList.TeacherListEntity> teachers = teacherEntities.getTeacherList();
                        if (teachers != null) {
                            // Each successful response appends to the list, and nothing here
                            // clears it first.
                            teacherList.addAll(teachers);

                            // Only the first entry decides the area shown in the header.
                            if (teachers.size() > 0 && teachers.get(0) != null) {
                                showContentView();
                                StringBuffer stringBuffer = new StringBuffer();
                                String parentArea = teachers.get(0).getParentArea();
                                String sonArea = teachers.get(0).getSonArea();
                                if (StringUtil2.isNotEmpty(parentArea) && !"null".equals(parentArea)) {
                                    // The last two characters are dropped, so "ABxy" becomes "AB".
                                    // This assumes the value has at least two characters.
                                    parentArea = parentArea.substring(0, parentArea.length() - 2);
                                    stringBuffer.append(parentArea).append(" ");
                                }
                                // The sub-area is compared with the already shortened parent. With
                                // parent "AB", a son of "AB" is skipped and a son of "CD" gives
                                // "AB CD".
                                if (StringUtil2.isNotEmpty(sonArea) && !"null".equals(sonArea) && parentArea != null && !parentArea.equals(sonArea)) {
                                    stringBuffer.append(sonArea);
                                }
                                String area = stringBuffer.toString();
                                // When only the parent passes, the text keeps its trailing space,
                                // as in "AB ".
                                if (StringUtil2.isNotEmpty(area)) {
                                    areaText.setVisibility(View.VISIBLE);
                                    areaText.setText(area);
                                } else {
                                    areaText.setVisibility(View.GONE);
                                }
                            } else {// 没有数据，显示即将上线
                                // A null list skips both the content view and the coming-soon
                                // view. Only the adapter is refreshed.
                                showComingSoon();
                            }
                        }

                    }
                    // This runs on every non-null response, even when connectType did not match
                    // and nothing was added.
                    refreshAdapter();
                }
            }
        };
        MessageHttp.fetchString(connectUrl, resultCallback);
    }

    /**
     * 获取班级
     */
    private void loadClasses(String sourceID, String eachPageNum, int StudentType) {

        ConnectApi classApi = new ConnectApi();
        // The student type is sent as text, "1" or "2".
        String assistantUrl = classApi.getClassListUrl(sourceID, eachPageNum, String.valueOf(StudentType));

        MessageHttp.ResultCallback resultCallback = new MessageHttp.ResultCallback() {
            @Override
            public void onFailure() {
                Logger.error(TAG, "onErrorResponse: ");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    GsonClassList classEntities = gson.fromJson(result, GsonClassList.class);
                    EventBus.getDefault().post(classEntities);
                    // The class path mirrors the teacher path: append, then derive the header area
                    // from the first entry, then show content or coming soon.
                    if (connectType == 2) {
                        List<GsonClassList.ClassListEntity> classes = classEntities.getClassList();
                        if (classes != null) {
                            classList.addAll(classes);

                            if (classes.size() > 0 && classes.get(0) != null) {
                                showContentView();
                                StringBuffer stringBuffer = new StringBuffer();
                                String parentArea = classes.get(0).getParentArea();
                                String sonArea = classes.get(0).getSonArea();
                                if (StringUtil2.isNotEmpty(parentArea) && !"null".equals(parentArea)) {
                                    // The same two-character trim as for teachers applies here.
                                    parentArea = parentArea.substring(0, parentArea.length() - 2);
                                    stringBuffer.append(parentArea).append(" ");
                                }
                                if (StringUtil2.isNotEmpty(sonArea) && !"null".equals(sonArea) && parentArea != null && !parentArea.equals(sonArea)) {
                                    stringBuffer.append(sonArea);
                                }
                                String area = stringBuffer.toString();
                                if (StringUtil2.isNotEmpty(area)) {
                                    areaText.setVisibility(View.VISIBLE);
                                    areaText.setText(area);
                                } else {
                                    areaText.setVisibility(View.GONE);
                                }
                            } else {// 没有数据，显示即将上线
                                // An empty class list shows the coming-soon view.
                                showComingSoon();
                            }
                        }
                    }
                    refreshAdapter();
                }
            }
        };
        MessageHttp.fetchString(assistantUrl, resultCallback);
    }

    /**
     * Sends a single-account friend request. Each returned result then opens a C2C chat with that
     * identifier.
     */
    private void addFriend2(String friendAccount) {
        final List<TIMAddFriendRequest> reqs = new ArrayList<>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setIdentifier(friendAccount);

        reqs.add(req);
        TIMFriendshipManager.getInstance().addFriend(reqs, new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                // Failure is only logged with the error code, and no chat is opened.
                Logger.info(TAG, "addFriend failed: " + i + " desc");
            }

            @Override
            public void onSuccess(Object timFriendResults) {
                // The untyped TIM callback result is cast to a List of TIMFriendResult.
                handleAddResult((List) timFriendResults);
            }

            public void handleAddResult(List<TIMFriendResult> result) {
                Logger.info(TAG, "addFriend succ");
                // A chat opens for each result whatever its status, so one request normally leads
                // to one chat.
                for (TIMFriendResult res : result) {
                    Logger.info(TAG,
                            "identifier: " + res.getIdentifer() + " status: " + res.getStatus());
                    ChatActivity.navToChat(ConnectActivity.this, res.getIdentifer(), TIMConversationType.C2C);
                }
            }

        });
    }

    /**
     * The adapter is built once, capturing connectType and both lists. Later calls only notify it
     * of changes.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ConnectAdapter(this, teacherList, classList, connectType);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The error view shows a fixed message with retry hidden, because reloading cannot produce
     * data that does not yet exist.
     */
    private void showComingSoon() {
        errorView.setErrorText("正在来的路上~");
        errorView.setRetryVisible(false);
        showErrorView();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.recommend_layout);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        areaText = (TextView) findViewById(R.id.connect_area);
        studentTypeText = (TextView) findViewById(R.id.connect_type_student);
        studentContentText = (TextView) findViewById(R.id.connect_type_student_content);
        // Only the teacher mode shows the right title-bar button, which opens an online help page.
        if (connectType == 1) {
            titleBar.getTitle_text().setText("联系老师");
            studentTypeText.setText("亲爱的同学");
            studentContentText.setText("课程学习、日程安排...都准备好了吗？点击老师卡片，就可以与老师交谈沟通了哦。");
            titleBar.getRight_button().setText("");
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.zxkf_icon);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            titleBar.getRight_button().setCompoundDrawables(null, null, drawable, null);
            titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent(ConnectActivity.this,
                            ChatWebActivity.class);
                    // ChatWebActivity receives the page to open through the "frompage" extra.
                    intent.putExtra("frompage", "m.school.example/zhongjizhicheng/project/mianshou");
                    startActivity(intent);
                }
            });
        } else {
            titleBar.getRight_button().setVisibility(View.GONE);
            titleBar.getTitle_text().setText("学习交流");
            studentTypeText.setText("请选择班级");
            studentContentText.setText("同学们，点击进入科目班级就可以与小伙伴们分享资讯，学习从此不孤单啦~");
        }

    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                if (connectType == 1) {
                    // The clicked position is used directly as an index into teacherList, and that
                    // teacher's id is the friend account.
                    addFriend2(teacherList.get(position).getTeacherID());
                } else if (connectType == 2) {
                    // The group id joins course and area ids with an underscore, so course "101"
                    // and area "7" give "101_7".
                    ChatActivity.navToChat(ConnectActivity.this, classList.get(position)
                            .getCourseID() + "_" + classList.get(position).getAreaID(), TIMConversationType.Group);
                }
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        // This must run before initViews and loadData, which both branch on connectType.
        connectType = getIntent().getIntExtra("type", 0);// 1联系老师 2学习交流
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        // A typed reference is kept so later code can reach the title text and the left and right
        // buttons.
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void loadData() {
        // 1联系老师 2学习交流
        if (connectType == 1) {
            // The page size comes from UserSession.getEachPageNum().
            loadTeachers(SourceIdResolver.getSourceId(), UserSession.getEachPageNum());
        } else {
            // The student type sent is 2 when isStudentTypeTwo() is true, and 1 otherwise.
            loadClasses(SourceIdResolver.getSourceId(), UserSession.getEachPageNum(), UserSession.isStudentTypeTwo() ? 2 : 1);
        }

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.message_new_connect_layout);
    }

}

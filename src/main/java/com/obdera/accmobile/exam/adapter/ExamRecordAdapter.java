/*
 * Adapter for a list of exam score rows; each row can expand to show a summary of the user's
 * answer record and offers a button that opens the question screen. In detail mode a record comes
 * from the local exam database, or failing that from a Volley request whose result is saved to the
 * database and passed back through the Handler. Otherwise it is read from a serialized file on
 * external storage. The fields contentLayout, opLayout, progressBar and expandIcon are shared: a
 * row click points them at that row's views, and toggleExpand and the Handler depend on them
 * afterwards.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.ExamRecordEntity;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.exam.newexam.data.entities.ExamRecordBean;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.ExamRecordActivity;
import com.obdera.accmobile.exam.api.TimeUtils;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 考试记录列表的Adapter
 */
public class ExamRecordAdapter extends BaseAdapter {

    /**
     * Rows shown by the list; getCount treats null as an empty list.
     */
    private ArrayList<ScoreInfo> scoreInfos;
    /**
     * Cache of loaded records keyed by paperScoreID, created lazily in showRecordInfo; the
     * detail-mode button reads it to pass the record to the question screen.
     */
    private HashMap<String, ExamRecordEntity> records;
    private Context context;
    private boolean showDetail; // true－需要显示做题记录详情
    private com.obdera.accmobile.exam.api.ExamApiBuilder apiBuilder;
    /**
     * This field and the three below are reassigned on every row click, so they always refer to
     * the views of the most recently clicked row.
     */
    private LinearLayout contentLayout; // 动态显示的内容区域
    private RelativeLayout opLayout; // 随展开和收起显示的操作区域
    private ScoreInfo selectedInfo; // 保存用户点击出的ScoreInfo实例
    private ProgressBar progressBar; // "加载中" 进度条
    private ImageView expandIcon;// 加号或减号

    public ExamRecordAdapter(ArrayList<ScoreInfo> scoreInfos, Context context,
                             boolean showDetail) {
        this.scoreInfos = scoreInfos;
        this.context = context;
        this.showDetail = showDetail;
        apiBuilder = new com.obdera.accmobile.exam.api.ExamApiBuilder(context);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter; it receives server results from fetchRecordFromServer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The bundle carries the fetched record and its ScoreInfo; the record is rendered
                // into the shared contentLayout, the row expands, and the spinner is hidden.
                case 1101:
                    Bundle data = (Bundle) msg.obj;
                    ExamRecordEntity entity = (ExamRecordEntity) data
                            .getSerializable("recordEntity");
                    ScoreInfo info = (ScoreInfo) data
                            .getSerializable("scoreInfo");
                    showRecordInfo(contentLayout, entity);
                    toggleExpand(info);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * @return 正确率
     */
    private double calcCorrectRate(int quesTotalNum, int quesRightNum) {
        double correctRate = 0.0;
        // A zero total leaves the rate at 0.0 and avoids dividing by zero.
        if (quesTotalNum > 0) {
            correctRate = (quesRightNum * 100.0 / quesTotalNum);
        }
        // Rounds to two decimals: 7 right out of 9 gives 77.777…, times 100 is 7777.77, which
        // rounds to 7778 and then divides back to 77.78.
        correctRate = (int) Math.round(correctRate * 100);
        correctRate /= 100.0;
        return correctRate;
    }

    /**
     * Reads a serialized ExamRecordBean for the paper and copies its total question count,
     * answered count and remaining time into a new entity. It returns null when storage is not
     * mounted, the file is absent, or any step throws.
     */
    public static ExamRecordEntity loadLocalRecord(ScoreInfo scoreInfo) {
        ExamRecordEntity entity = null;
        try {
            File file = null;
            if (StorageUtils.isExternalStorageMounted()) {
                String sdPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/";
                Properties pro = AssetConfig.getInstance().getProperties();
                // The folder is external storage root + the "downloadpath" asset property +
                // "/exam_temp/_<userId>/<userDirName>".
                String filePath = sdPath + pro.getProperty("downloadpath");
                String configPath = filePath + "/" + "exam_temp";
                String userSpaceSuffix = "/_" + UserSession.getUserId() + "/"
                        + UserSession.getUserDirName();

                // The file name joins paper name, paper view ID, paper ID, center name, center ID
                // and site course ID with underscores; every slash in the paper name is doubled
                // first.
                file = new File(configPath + userSpaceSuffix + "/"
                        + scoreInfo.getPaperName().replace("/", "//") + "_"
                        + scoreInfo.getPaperViewID() + "_"
                        + scoreInfo.getPaperID() + "_"
                        + scoreInfo.getCenterName() + "_"
                        + scoreInfo.getCenterID() + "_"
                        + scoreInfo.getSiteCourseID());
            }
            // file stays null when storage is not mounted, so that case skips reading and returns
            // null.
            if (file != null && file.exists()) {
                ObjectInputStream in = null;
                in = new ObjectInputStream(new FileInputStream(file)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        // Every class descriptor in the stream must pass isRecordClass or
                        // deserialization stops with InvalidClassException, which the outer catch
                        // turns into a null result.
                        if (!isRecordClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                    "Unexpected class in exam record");
                        }
                        return super.resolveClass(desc);
                    }

                    // Dynamic proxy descriptors are rejected outright, whatever interfaces they
                    // name.
                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces)
                            throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("Proxy classes are not expected in exam record");
                    }
                };
                entity = new ExamRecordEntity();

                // The cast throws ClassCastException if the top-level object is another allowed
                // type; the outer catch turns that into a null result.
                ExamRecordBean record = (ExamRecordBean) in.readObject();
                entity.setQuesTotalNum(record.getTotalQuesCount());
                entity.setQuesAnswerNum(record.getUserAnswerSize());
                entity.setTotalTime(record.getLeaveUseTime());
                in.close();
            }
        } catch (Exception e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Checks a class name as reported by ObjectStreamClass. Array prefixes are stripped,
     * single-letter primitive element codes are accepted, and an "L…;" wrapper is removed. Only
     * java.* and com.obdera.accmobile.* names then pass. Example: "[[Lcom.obdera.accmobile.X;"
     * becomes "com.obdera.accmobile.X" and passes; "[I" becomes "I" and passes.
     */
    private static boolean isRecordClass(String name) {
        String type = name;
        while (type.startsWith("[")) {
            type = type.substring(1);
        }
        if (type.length() == 1) {
            return true;
        }
        if (type.startsWith("L") && type.endsWith(";")) {
            type = type.substring(1, type.length() - 1);
        }
        return type.startsWith("java.") || type.startsWith("com.obdera.accmobile.");
    }

    /**
     * Caches the record, then fills the row's inflated lines by child index. The layout must
     * already hold the rows added by setupExpandButton: four in detail mode, two otherwise. Only
     * the first child's presence is checked.
     */
    private void showRecordInfo(LinearLayout contentLayout,
                                ExamRecordEntity recordEntity) {
        if (records == null) {
            records = new HashMap<String, ExamRecordEntity>();
        }
        records.put(recordEntity.getPaperScoreID(), recordEntity);
        if (contentLayout != null && contentLayout.getChildCount() > 0) {
            TextView tv = (TextView) contentLayout.getChildAt(0).findViewById(
                    R.id.tv_content);
            // Example: 20 questions with 15 answered gives "共20题,已做15道,未做5道".
            tv.setText("共" + recordEntity.getQuesTotalNum() + "题,已做"
                    + recordEntity.getQuesAnswerNum() + "道,未做"
                    + (recordEntity.getQuesTotalNum() - recordEntity
                    .getQuesAnswerNum()) + "道");
            // Detail-mode order is counts, correct rate, duration, score at children 0 to 3; the
            // other mode uses children 0 and 1 for counts and duration.
            if (showDetail) {
                tv = (TextView) contentLayout.getChildAt(1).findViewById(
                        R.id.tv_content);
                String correctRate = calcCorrectRate(
                        recordEntity.getQuesTotalNum(),
                        recordEntity.getQuesRightNum())
                        + "%";
                tv.setText("客观题答对" + recordEntity.getQuesRightNum() + "题,"
                        + "正确率" + correctRate);
                tv = (TextView) contentLayout.getChildAt(2).findViewById(
                        R.id.tv_content);
                tv.setText("做题时长："
                        + TimeUtils.formatHourMinuteSecond(
                        recordEntity.getTotalTime()));
                tv = (TextView) contentLayout.getChildAt(3).findViewById(
                        R.id.tv_content);
                tv.setText("做题得分：" + recordEntity.getTotalScore() + "分");
            } else {
                // Without detail, the second line shows only the duration.
                tv = (TextView) contentLayout.getChildAt(1).findViewById(
                        R.id.tv_content);
                tv.setText("做题时长："
                        + TimeUtils.formatHourMinuteSecond(
                        recordEntity.getTotalTime()));
            }
        }
    }

    /**
     * @param tvOp              用户点击操作的控件
     * @param contentLayout     动态扩展的区域
     * @param opLayout          展开和收起的区域
     * @param isFromOnclickArea 是否为点击"查看详情"或"点击做题"，true - 加载记录后切换展开状态
     */
    private void setupExpandButton(TextView tvOp, ScoreInfo scoreInfo,
                                   LinearLayout contentLayout, RelativeLayout opLayout,
                                   boolean isFromOnclickArea) {

        // Rows are inflated on every call but added only while the layout is short of the needed
        // count, so repeated clicks do not stack duplicates. The first row hides its upper
        // connector v_up and the last hides its lower connector v_down.
        if (showDetail) {
            tvOp.setText("查看详情");
            View item = View.inflate(context, R.layout.exam_record_view, null);
            item.findViewById(R.id.v_up).setVisibility(View.INVISIBLE);
            View item1 = View.inflate(context, R.layout.exam_record_view, null);
            View item2 = View.inflate(context, R.layout.exam_record_view, null);
            View item3 = View.inflate(context, R.layout.exam_record_view, null);
            item3.findViewById(R.id.v_down).setVisibility(View.INVISIBLE);
            if (contentLayout.getChildCount() < 4) {
                contentLayout.addView(item);
                contentLayout.addView(item1);
                contentLayout.addView(item2);
                contentLayout.addView(item3);
            }
            // Tries the database first; loadRecordFromDb falls back to the server.
            loadRecordFromDb(scoreInfo, isFromOnclickArea, contentLayout);
        } else {
            tvOp.setText("继续做题");
            View item = View.inflate(context, R.layout.exam_record_view, null);
            View item1 = View.inflate(context, R.layout.exam_record_view, null);
            item.findViewById(R.id.v_up).setVisibility(View.INVISIBLE);
            item1.findViewById(R.id.v_down).setVisibility(View.INVISIBLE);
            if (contentLayout.getChildCount() < 2) {
                contentLayout.addView(item);
                contentLayout.addView(item1);
            }
            // Non-detail mode reads only the local serialized file; if none exists, no text is
            // filled and the row does not toggle.
            expandLocalRecord(scoreInfo, isFromOnclickArea, contentLayout);
        }
        // The listener captures this call's scoreInfo; each call replaces the one set before.
        opLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ViewClickTracker.onClick(v);

                // Detail mode passes the cached record for this paperScoreID, which is null if
                // none has loaded yet.
                if (showDetail)
                    openPaper(scoreInfo, records.get(scoreInfo.getPaperScoreID()));
                else {
                    startPaper(scoreInfo);
                }
            }
        });
    }

    /**
     * Opens the question screen with cmd 1 and the existing record. Paper gets both the
     * server-side paperScoreID as realPaperScoreID and a paperScoreId looked up in the local
     * record table.
     */
    private void openPaper(ScoreInfo info, ExamRecordEntity recordEntity) {
        Intent intent = new Intent(context, DoQuestionActivity.class);
        Paper paper = new Paper();
        paper.setPaperViewName(info.getPaperName());
        paper.setPaperViewID(info.getPaperViewID());
        paper.setSiteCourseID(info.getSiteCourseID());
        paper.setRealPaperScoreID(info.getPaperScoreID());

        // If the paper ID is not numeric, the exception is printed and paperID stays unset, while
        // the values set before it, including paperScoreId, remain.
        try {
            paper.setPaperScoreId(com.obdera.accmobile.exam.data.ExamRecordDao
                    .findPaperScoreId(info.getPaperScoreID()));// paperScoreId
            // 通过本地数据库去查询
            paper.setPaperID(Integer.parseInt(info.getPaperID()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        intent.putExtra("paper", paper);

        Center center = new Center();
        center.setCenterName(info.getCenterName());
        center.setSiteCourseId(info.getSiteCourseID());
        center.setCenterID(info.getCenterID());
        intent.putExtra("center", center);

        intent.putExtra("cmd", 1);
        // The context must be an ExamRecordActivity, or this cast throws ClassCastException.
        intent.putExtra("subject", ((ExamRecordActivity) context).getSubject());
        intent.putExtra("recordEntity", recordEntity);
        context.startActivity(intent);

    }

    /**
     * Local-file path for non-detail mode. It toggles only when triggered by a click, so getView
     * can refill text without flipping the expanded state.
     */
    private void expandLocalRecord(ScoreInfo scoreInfo, boolean isFromOnclickArea,
                                   LinearLayout contentLayout) {
        ExamRecordEntity recordEntity = loadLocalRecord(scoreInfo);
        if (recordEntity != null) {
            showRecordInfo(contentLayout, recordEntity);
            if (isFromOnclickArea)
                toggleExpand(scoreInfo);
        }
    }

    /**
     * Starts a fresh attempt with cmd 0; unlike openPaper, it sends no record and sets no score
     * IDs or site course ID on the Paper.
     */
    private void startPaper(ScoreInfo scoreInfo) {
        selectedInfo = scoreInfo;
        Intent intent = new Intent(context, DoQuestionActivity.class);
        Center center = new Center();
        center.setCenterID(scoreInfo.getCenterID());
        center.setCenterName(scoreInfo.getCenterName());
        center.setSiteCourseId(scoreInfo.getSiteCourseID());
        Paper paper = new Paper();
        paper.setPaperViewName(scoreInfo.getPaperName());
        paper.setPaperViewID(scoreInfo.getPaperViewID());
        try {
            paper.setPaperID(Integer.parseInt(scoreInfo.getPaperID()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        intent.putExtra("center", center);
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", 0);
        intent.putExtra("subject", ((ExamRecordActivity) context).getSubject());

        context.startActivity(intent);
    }

    /**
     * Looks up the record by paperScoreID and the current user. On a hit, the record's score and
     * time are written back to the paper score table before display. On a miss, a network request
     * is started.
     */
    private void loadRecordFromDb(ScoreInfo scoreInfo, boolean isFromOnclickArea,
                                  LinearLayout contentLayout) {
        ExamRecordEntity recordEntity = com.obdera.accmobile.exam.data.ExamDbQuery
                .getExamRecord(scoreInfo.getPaperScoreID(), UserSession.getUserId());
        if (recordEntity != null) {
            com.obdera.accmobile.exam.data.ExamDbQuery.updatePaperScore(
                    recordEntity.getTotalScore(), recordEntity.getTotalTime(),
                    scoreInfo.getPaperScoreID());
            showRecordInfo(contentLayout, recordEntity);
            if (isFromOnclickArea)
                toggleExpand(scoreInfo);
        } else {
            fetchRecordFromServer(scoreInfo);
        }
    }

    /**
     * Flips visibility based on the shared contentLayout, that is, the last clicked row. The new
     * state is stored in scoreInfo.setExpandable so getView restores it when the row is rebound.
     */
    private void toggleExpand(ScoreInfo scoreInfo) {

        if (contentLayout.getVisibility() == View.VISIBLE) {
            scoreInfo.setExpandable(false);
            contentLayout.setVisibility(View.GONE);
            opLayout.setVisibility(View.GONE);
            expandIcon.setImageResource(R.drawable.list_btn_open);
        } else {
            scoreInfo.setExpandable(true);
            contentLayout.setVisibility(View.VISIBLE);
            opLayout.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(R.drawable.list_btn_close);
        }
    }

    /**
     * Without a connection, it shows a toast and does nothing else. Otherwise it shows the spinner
     * and queues a GET request; Volley delivers the response on the main thread.
     */
    private void fetchRecordFromServer(final ScoreInfo info) {
        if (NetworkUtil.isNetworkConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);
            String url = apiBuilder.buildPaperQuestionInfoUrl(info
                    .getPaperScoreID());

            StringRequest stringRequest = new StringRequest(url,
                    new Response.Listener<String>() {

                        public void parseRecord(String result) {
                            try {
                                progressBar.setVisibility(View.GONE);
                                // The spinner is hidden before parsing, so it disappears even when
                                // the JSON is invalid.
                                JSONObject object = new JSONObject(result);
                                ExamRecordEntity entity = null;
                                String errno = object.optString("code");
                                // Only a "code" of "1" builds a record; any other code leaves the
                                // entity null, so no message is sent.
                                if ("1".equals(errno)) {
                                    entity = new ExamRecordEntity();
                                    // getInt and getString throw JSONException for a missing or
                                    // mismatched key; the catch below then drops the whole result,
                                    // so no partial record is saved.
                                    entity.setQuesAnswerNum(object
                                            .getInt("quesAnswerNum"));
                                    entity.setTotalScore(object
                                            .getString("totalScore"));
                                    entity.setTotalTime(object
                                            .getInt("totalTime"));
                                    entity.setQuesTotalNum(object
                                            .getInt("quesTotalNum"));
                                    entity.setPaperScoreID(object
                                            .getString("paperScoreID"));
                                    entity.setQuesRightNum(object
                                            .getInt("quesRightNum"));
                                    entity.setUserID(UserSession.getUserId());

                                    // The fetched record is written to the local database so the
                                    // next expand finds it through loadRecordFromDb and skips the
                                    // network.
                                    com.obdera.accmobile.exam.data.ExamDbQuery
                                            .updatePaperScore(
                                                    entity.getTotalScore(),
                                                    entity.getTotalTime(),
                                                    entity.getPaperScoreID());
                                    com.obdera.accmobile.exam.data.ExamDbQuery
                                            .saveExamRecord(entity);
                                }
                                // The result goes to the Handler, which renders it into the shared
                                // views and toggles the row as if clicked.
                                if (entity != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 1101;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("recordEntity", entity);
                                    bundle.putSerializable("scoreInfo", info);
                                    msg.obj = bundle;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(String result) {
                            parseRecord(result);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    handler.sendEmptyMessage(1102);
                }
            });

            // A new RequestQueue is created for every request.
            Volley.newRequestQueue(context).add(stringRequest);
        } else {
            ToastUtil.showShort(context, "请连接网络");
        }
    }

    /**
     * Only swaps the list; callers need notifyDataSetChanged for the list to redraw.
     */
    public void setScoreInfos(ArrayList<ScoreInfo> scoreInfos) {
        this.scoreInfos = scoreInfos;
    }

    @Override
    public int getCount() {
        return scoreInfos == null ? 0 : scoreInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds a possibly recycled row. The ViewHolder caches view lookups, and the expanded state
     * comes from ScoreInfo.isExpandable, not from the recycled view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    R.layout.exam_record__new_item, null);
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_date);
            viewHolder.dateLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_date);

            viewHolder.centerNameText = (TextView) convertView
                    .findViewById(R.id.tv_center_name);
            viewHolder.unCompleteText = (TextView) convertView
                    .findViewById(R.id.tv_un_complete);
            viewHolder.paperNameText = (TextView) convertView
                    .findViewById(R.id.tv_paper_name);
            viewHolder.opText = (TextView) convertView.findViewById(R.id.tv_op);

            viewHolder.itemContentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_content_root);
            viewHolder.itemOpLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_op);
            viewHolder.plusOrDelIcon = (ImageView) convertView
                    .findViewById(R.id.iv_plus_or_del);
            convertView.setTag(viewHolder);
        }
        final ScoreInfo info = scoreInfos.get(position);
        if (info.isExpandable()) {
            // An empty content area means this view was never set up, so rows are added and the
            // expand button configured. Otherwise the existing rows are only refilled from the
            // database. Both pass false so the state set just below is not flipped.
            if (viewHolder.itemContentLayout.getChildCount() == 0)
                setupExpandButton(viewHolder.opText, info, viewHolder.itemContentLayout,
                        viewHolder.itemOpLayout, false);
            else
                loadRecordFromDb(info, false, viewHolder.itemContentLayout);
            viewHolder.plusOrDelIcon.setImageResource(R.drawable.list_btn_close);
            viewHolder.itemContentLayout.setVisibility(View.VISIBLE);
            viewHolder.itemOpLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.plusOrDelIcon.setImageResource(R.drawable.list_btn_open);
            viewHolder.itemContentLayout.setVisibility(View.GONE);
            viewHolder.itemOpLayout.setVisibility(View.GONE);
        }

        viewHolder.dateText.setText(info.getCreateTime());
        viewHolder.centerNameText.setText(info.getCenterName());
        viewHolder.paperNameText.setText(info.getPaperName());
        // Rows sharing a createTime are grouped under one date header: times A, A, B show headers
        // on rows 0 and 2 only. This relies on the list being ordered by date.
        if (position == 0) {
            viewHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            if (scoreInfos.get(position - 1).getCreateTime()
                    .equals(info.getCreateTime())) {
                viewHolder.dateLayout.setVisibility(View.GONE);
            } else {
                viewHolder.dateLayout.setVisibility(View.VISIBLE);
            }
        }
        // The unfinished label appears only in non-detail mode.
        if (showDetail) {
            viewHolder.unCompleteText.setVisibility(View.GONE);
        } else {
            viewHolder.unCompleteText.setVisibility(View.VISIBLE);
        }
        // Captured so the click handler can find views anywhere in the row; the listener is
        // replaced on every bind to use this position's info.
        final View itemView = convertView;
        convertView.findViewById(R.id.rl_click_area).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // Requests the paper's parts through the API builder on every click,
                        // before expanding.
                        apiBuilder.fetchPaperParts(info.getPaperID());
                        TextView op = (TextView) itemView.findViewById(R.id.tv_op);
                        // Points the shared fields at this row's views so toggleExpand and the
                        // Handler act on it. The progress bar is found inside the click area
                        // itself, while the others are searched in the whole row.
                        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content_root);
                        opLayout = (RelativeLayout) itemView.findViewById(R.id.rl_op);
                        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
                        expandIcon = (ImageView) itemView.findViewById(R.id.iv_plus_or_del);
                        // Passing true makes the record load toggle the row open or closed.
                        setupExpandButton(op, info,  contentLayout,  opLayout, true);
                    }
                });
        return convertView;
    }

    /**
     * Caches the row's child views in the convertView tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView  dateText;
        LinearLayout dateLayout;
        TextView centerNameText;
        TextView unCompleteText;
        TextView paperNameText;
        LinearLayout  itemContentLayout;
        RelativeLayout  itemOpLayout;
        ImageView plusOrDelIcon;
        TextView  opText;
    }
}

/*
 * Lists the current course's chapters and knowledge points for self-help practice and starts a
 * practice session from the points the user selects. initData fetches the chapter list once with a
 * Volley GET. The response listener parses it and posts a status code to resultHandler, which
 * switches among the loading, content and error layouts. The adapter built on success reports the
 * selection count through buttonHandler, which labels and enables the start button. The paper
 * parameters (types, count and minutes) start at defaults, can be changed through
 * ModificationPaperParameterActivity, and are sent with the selected point ids to
 * DoQuestionActivity.
 */
package com.obdera.accmobile.exam.ui.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.adapter.ChapterExpandAdapter;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.newexam.entity.Chapter;
import com.obdera.accmobile.newexam.entity.Point;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.framework.dialog.TokenFetcher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助练习
 */
public class SelfHelpPracticeActivity extends BaseModelActivity implements View.OnClickListener
{
    private static String TAG = "SelfHelp";
    private ExpandableListView expandableListView = null;
    private ChapterExpandAdapter chapterAdapter = null;
    private RelativeLayout loadingLayout = null;
    private RelativeLayout contentLayout = null;
    private LoadErrLayout loadErrLayout = null;
    private Button startExamButton = null;
    /**
     * Stays null until a response with a non-empty chapter list is parsed; loadChaptersIfNeeded
     * uses that null to decide whether to fetch.
     */
    private List<Chapter> chapters = null;
    /**
     * Only its what field is read. The finally block in the response listener sends resultHandler
     * a separate empty message carrying that code.
     */
    private Message resultMessage = null;
    private ExamApiBuilder examHelper;
    private RequestQueue requestQueue = null;

    /**
     * The last code string from the server, written to the log in each failure branch.
     */
    private String urlCode = "";
    /**
     * These defaults are replaced by whatever onActivityResult receives from the parameter page,
     * and are sent as they stand to both that page and DoQuestionActivity.
     */
    private String questionTypes = "1,2,3";
    private String questionNum = "30";
    private String questionTime = "30";

    /**
     * Message -100 carries the selected point count as an Integer in obj. A count of 3 gives "开始做题
     * (3)" and enables the button; 0 or less resets the label and disables it.
     */
    private Handler buttonHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case -100:
                Logger.info(TAG, "需要跟新按钮");
                int size = (Integer) msg.obj;
                if (size > 0)
                {
                    startExamButton.setText("开始做题" + " (" + size + ")");
                    startExamButton.setEnabled(true);
                }
                else
                {
                    startExamButton.setText("开始做题");
                    startExamButton.setEnabled(false);
                }

                break;
            default:
                break;
            }
        };
    };

    /**
     * Status codes: 1 loaded, -1 request or parse failure, -2 none published, 101 token expired,
     * -8 empty chapter list. Any other code is ignored.
     */
    private Handler resultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:// 获取知识点章节成功
                // A new adapter is built on every success and given buttonHandler. The "试卷参数"
                // button only becomes visible here, so chapterAdapter already exists whenever
                // openPaperParameter runs.
                chapterAdapter = new ChapterExpandAdapter(SelfHelpPracticeActivity.this, chapters, buttonHandler);
                expandableListView.setAdapter(chapterAdapter);
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                titleBar.getRight_button().setVisibility(View.VISIBLE);
                break;
            case -1:// 获取知识点章节失败
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrLayout.setRetryVisible(true);
                loadErrLayout.setErrText("很抱歉,数据加载失败,请稍后重试");
                loadErrLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                Logger.error(TAG, "urlCode = " + urlCode);
                break;
            case -2:// 无上架的章节
                loadingLayout.setVisibility(View.INVISIBLE);
                // The retry option is hidden for -2, unlike -1 and -8.
                loadErrLayout.setRetryVisible(false);
                loadErrLayout.setErrText("亲,本课程暂时没有习题");
                loadErrLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                Logger.error(TAG, "urlCode = " + urlCode);
                break;
            case 101:// 101 token过期
                // Asks TokenFetcher for a new token and then issues the chapter request again.
                TokenFetcher.requestToken(context);
                requestChapters();
                Logger.error(TAG, "urlCode = " + urlCode);
                break;
            // With an empty list, the error layout is shown with a retry option.
            case -8:// 章节列表为空
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrLayout.setRetryVisible(true);
                loadErrLayout.setErrText("亲,本课程暂时没有习题");
                loadErrLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                Logger.error(TAG, "urlCode = " + urlCode);
                break;
            }
        }
    };

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_selfhelp_practice);
    }

    @Override
    protected void findViews()
    {
        // 标题栏设置
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getLeft_button().setText("  ");
        titleBar.getTitle_text().setText("自助练习");
        titleBar.getRight_button().setText("试卷参数");
        // Hidden until chapters load; see the success branch of resultHandler.
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        titleBar.getRight_button().setOnClickListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_data_content);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.loading_err);
        loadErrLayout.setRetryClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                requestChapters();
            }
        });
        expandableListView = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                parent.setSelectedGroup(groupPosition);
                // Returning false leaves the list's own expand and collapse behaviour in place
                // after the group is selected.
                return false;
            }
        });

        startExamButton = (Button) findViewById(R.id.bt_start_exam);

        startExamButton.setOnClickListener(this);

    }

    /**
     * 解析数据
     *
     * @throws JSONException
     */
    private void parseChapters(JSONObject object) throws JSONException
    {
        JSONArray chapinfos = object.getJSONArray("chapterList");
        if (chapinfos != null && chapinfos.length() > 0)
        {
            // A fresh list is built on each successful parse, so a retry replaces the chapters
            // instead of adding to them.
            chapters = new ArrayList<Chapter>();
            for (int i = 0; i < chapinfos.length(); i++)
            {
                JSONObject json = chapinfos.getJSONObject(i);
                Chapter chapter = new Chapter();
                chapter.setChapterID(json.getString("chapterID"));
                chapter.setChapterName(json.getString("chapterName"));
                chapter.setSequence(json.getString("sequence"));

                JSONArray pointinfos = json.getJSONArray("pointList");
                if (pointinfos.length() > 0)
                {
                    ArrayList<Point> poins = new ArrayList<Point>();
                    for (int j = 0, pinitLen = pointinfos.length(); j < pinitLen; j++)
                    {
                        JSONObject json1 = pointinfos.getJSONObject(j);
                        Point point = new Point();
                        point.setChapterID(json1.getString("chapterID"));
                        point.setPointId(json1.getString("pointID"));
                        point.setPointName(json1.getString("pointName"));
                        point.setSequence(json1.getString("sequence"));
                        poins.add(point);
                    }
                    chapter.setPointList(poins);
                }
                chapters.add(chapter);
            }

            resultMessage.what = 1;
        }
        else
        {
            resultMessage.what = -8;
        }
    }

    private void loadChaptersIfNeeded()
    {
        // Skips the request when chapters are already loaded.
        if (chapters == null)
        {
            requestChapters();
        }
    }

    /**
     * 获取章节知识点
     */
    private void requestChapters()
    {
        if (NetworkUtil.isNetworkAvailable(context))
        {
            // The endpoint is the "examapi" base property plus the self-help path property, and
            // buildCommonParams supplies the query.
            String url = AssetConfig.getInstance().getProperties().getProperty("examapi")
                    + AssetConfig.getInstance().getProperties().getProperty("EXAM_GET_SELF_HELP_PRACTICE");
            java.util.Map<String, String> sURL = examHelper.buildCommonParams();
            String String_Request = StringUtil2.buildUrl(url, sURL);
            Logger.info(TAG, "SelfHelpPracticeActivity = " + String_Request);
            StringRequest request = new StringRequest(String_Request, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String paramT)
                {
                    JSONObject jsonObject;
                    try
                    {
                        // This line is inside the try so that the catch and finally blocks always
                        // have a message. If parseInt on a non-numeric code throws
                        // NumberFormatException, it is caught below like a parse error.
                        resultMessage = Message.obtain();
                        jsonObject = new JSONObject(paramT);
                        urlCode = jsonObject.getString("code");
                        Logger.info(TAG, "code = "+urlCode);
                        // The numeric server code selects the status: 1 is parsed further, -2 and
                        // 101 pass through, and anything else becomes -1.
                        switch (Integer.parseInt(urlCode))
                        {
                        case 1:// 获取章节知识点成功
                            parseChapters(jsonObject);
                            break;
                        case -2:// 无上架的章节
                            resultMessage.what = -2;
                            break;
                        case 101:// 101 token过期
                            resultMessage.what = 101;
                            break;
                        default:
                            resultMessage.what = -1;
                        }
                    }
                    catch (JSONException | NumberFormatException e)
                    {
                        e.printStackTrace();
                        Logger.error(TAG, "解析出现异常");
                        resultMessage.what = -1;
                    }
                    finally
                    {
                        // Runs whether parsing succeeded or threw, so resultHandler always
                        // receives a status code.
                        resultHandler.sendEmptyMessage(resultMessage.what);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError arg0)
                {
                    // A network error shows a toast and the error layout with a retry option.
                    ToastUtil.showShort(context, "获取数据失败");
                    resultHandler.sendEmptyMessage(-1);
                }
            });
            // One request queue is built per activity and reused for each call.
            if (requestQueue == null)
            {
                requestQueue = Volley.newRequestQueue(context);
            }
            requestQueue.add(request);
        }
        else
        {
            ToastUtil.showCentered(this, "请连接网络");
        }
    }

    /**
     * 打开试题参数
     */
    private void openPaperParameter()
    {
        // The parameter page opens only when at least one point is selected. The current values go
        // out as string extras under the keys that page reads, and request code 1 is the one
        // onActivityResult matches.
        List<String> pointidList = chapterAdapter.getSelectedPointIds();
        StringBuilder pointBuilder = new StringBuilder();
        if (pointidList.isEmpty())
        {
            ToastUtil.showCentered(this, "请选择知识点");
        }
        else
        {
            Intent intent = new Intent(this, ModificationPaperParameterActivity.class);
            intent.putExtra("questionTypes", questionTypes);
            intent.putExtra("questionTime", questionTime);
            intent.putExtra("questionNum", questionNum);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 开始做题
     */
    private void startDoQuestion()
    {
        // This guard returns early, so the join below always has at least one id.
        if (chapterAdapter.getSelectedPointIds().isEmpty())
        {
            ToastUtil.showCentered(this, "请选择知识点");
            return;
        }

        List<String> pointidList = chapterAdapter.getSelectedPointIds();
        StringBuilder pointBuilder = new StringBuilder();
        if (!pointidList.isEmpty())
        {
            for (int i = 0; i < pointidList.size(); i++)
            {
                // Ids are joined with commas and no trailing comma, so ["11", "12"] becomes
                // "11,12".
                pointBuilder.append((i == (pointidList.size() - 1)) ? pointidList.get(i) : pointidList.get(i) + ",");
            }
        }
        Intent intent = new Intent();
        intent.setClass(SelfHelpPracticeActivity.this, DoQuestionActivity.class);
        // The bean carries the joined point ids, the current paper parameters and the boardID
        // extra from this page's own intent.
        SelfExamBean mSelfExamBean = new SelfExamBean();
        mSelfExamBean.setPointStr(pointBuilder.toString());
        mSelfExamBean.setQuestionTypes(questionTypes);
        mSelfExamBean.setExamTime(questionTime);
        mSelfExamBean.setSiteCwId(getIntent().getStringExtra(""));
        mSelfExamBean.setQuestionNum(questionNum);
        mSelfExamBean.setBoardID(getIntent().getStringExtra("boardID"));
        intent.putExtra("self", mSelfExamBean);
        intent.putExtra("cmd", 9);
        startActivity(intent);
    }

    @Override
    protected void prepare()
    {
    }

    @Override
    protected void setListeners()
    {
    }

    @Override
    protected void initData()
    {
        examHelper = new ExamApiBuilder(context);
        loadChaptersIfNeeded();
    }

    @Override
    protected void release()
    {
    }

    @Override
    public void onClick(View v)
    {
        ViewClickTracker.onClick(v);
        switch (v.getId())
        {
        case R.id.bar_left_btn:
            // The page only finishes if the button is actually visible.
            if (v.isShown())
            {
                finish();
            }
            break;
        case R.id.bt_start_exam:
            startDoQuestion();
            break;
        case R.id.bar_right_btn:
            openPaperParameter();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is the code the parameter page sets along with its bundle. When that
        // page closes without setting a result, data is null and the stored values stay unchanged.
        if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null)
        {
            Bundle bundle = data.getBundleExtra("paperParam");
            questionTypes = bundle.getString("questionTypes");
            questionTime = bundle.getString("questionTime");
            questionNum = bundle.getString("questionNum");
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pending messages are cleared so that the handlers do not touch views after destruction,
        // and the request queue is then stopped.
        resultHandler.removeCallbacksAndMessages(null);

        buttonHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null)
        {
            requestQueue.stop();
        }
    }
}

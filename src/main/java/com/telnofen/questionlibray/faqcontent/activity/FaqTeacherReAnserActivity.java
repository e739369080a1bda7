/*
 * Lets a teacher edit an answer to a question: it shows one adapter row built from the
 * QuestionInfo passed in the Intent, and on the title bar's right button collects text, image
 * paths and a voice path from that row's holder and uploads them with AnswerSubmitter. Camera and
 * image-picker results arriving in onActivityResult are rebroadcast on EventBus under string tags.
 * The upload reports back through submitHandler, which closes the loading dialog, drops the
 * submitter and finishes the activity on success.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.widget.QuestionTitleBar;
import com.telnofen.questionlibray.faqcontent.adapter.FaqAdapter;
import com.telnofen.questionlibray.faqcontent.holder.AskContentHolder;
import com.telnofen.questionlibray.faqcontent.holder2.ItemHolderFactory;
import com.telnofen.questionlibray.faqcontent.model.AnswerData;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;
import com.telnofen.questionlibray.faqcontent.model.QuestionInfo;
import com.telnofen.questionlibray.faqcontent.submit.AnswerSubmitter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

//用于老师重新编辑答案
public class FaqTeacherReAnserActivity extends BaseModelActivity {
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter to build rows, then asked for the answer holder in submitAnswer and
     * told to clear its holders in onDestroy.
     */
    private ItemHolderFactory answerModel;
    private FaqAdapter adapter;
    private AskLoadingDialog loadingDialog;
    private QuestionInfo question;
    /**
     * Hides the inherited titleBar with the QuestionTitleBar type so its extra getters such as
     * getRefuseButton and getRightButton can be called.
     */
    private QuestionTitleBar titleBar;
    @Override
    public TitleBarView createTitleBar() {
        titleBar = new QuestionTitleBar(this);
        titleBar.getRefuseButton().setVisibility(View.GONE);
        return titleBar;
    }

    @Override
    protected void setContentLayout(){
        setContentView(ResourceIds.Layout2.askcontent_raanswer_activity);
        // Registers here rather than in initData; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        }

    @Override
    protected void initData() {
     // question is used by both loadData, to build the row, and submitAnswer, for its question ID.
     question=(QuestionInfo)getIntent().getSerializableExtra("question");
        
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.Id.rlv_reanswer);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        answerModel= new ItemHolderFactory();
        adapter = new FaqAdapter(answerModel);
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                submitAnswer();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.getRightButton().setVisibility(View.VISIBLE);
    }
    @Override
    protected void loadData() {
        // The list always holds a single row, so the adapter shows just the answer editor for this
        // question.
        List<FaqDetailResponse> models = new ArrayList<>();
        FaqDetailResponse model = new FaqDetailResponse();
        model.setShowType(3);
        model.setFaqQuestion(question);
        model.setUserIdentify("answer");
        models.add(model);
        adapter.setItems(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Holders are cleared after super.onDestroy, once the activity has finished its own
        // teardown.
        answerModel.clearHolders();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK posts 0 under "f_camera"; code 27 posts the picked path
        // list under "f_funsh" only when it holds at least one path; other codes and cancelled
        // results are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK)
                    EventBus.getDefault().post(0, "f_camera");
                break;
            case 27:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(LocalImageExtras.EXTRA_IMAGE_PATHS);
                    if (paths != null && paths.size() > 0)
                        EventBus.getDefault().post(paths, "f_funsh");
                }
                break;
        }
    }
    /**
     * Created on the main thread, so submitter messages are handled there and may touch views and
     * dialogs.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            if (submitRequest != null) {
                // Releases the finished submitter whatever the result, so a later submit builds a
                // fresh one.
                submitRequest = null;
            }
            if (msg.what == 1234) { // 上传答案
                if (msg.arg1 == 1) { // 提交成功
                    ToastUtil.showCentered(activity, "提交答案成功");
                    EventBus.getDefault().post(0, "submit_answer_sucess");
                    finish();
                } else {
                    // On failure the message object is expected to be a String error text.
                    ToastUtil.showCentered(activity, (String) msg.obj);
                }
            }
        }
    };
    private AnswerSubmitter submitRequest;

    public void showLoadingDialog() {
        // Skips the dialog once the activity is finishing, when showing a window could fail.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new AskLoadingDialog(activity);
            loadingDialog.setMessage("正在提交，请稍候...")
                    .setHorizontal(false)
                    .show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing when the factory has no holder; otherwise reads the three parts of the answer
     * once and reuses them for validation and for the AnswerData.
     */
    public void submitAnswer() {
        AskContentHolder holder = answerModel.getVoiceHolder();
        if (holder != null) {
            final String content = holder.getAnswer();
            final List<String> imagePaths = holder.getImagePaths();
            final String voicePath = holder.getVoicePath();
            // Example: blank text, an empty image list and no voice path are rejected with a
            // toast; any one of the three being present is enough to upload. imagePaths must be
            // non-null for size() to work.
            if (StringUtil2.isEmpty(content) && imagePaths.size() < 1 && StringUtil2.isEmpty(voicePath)) {
                ToastUtil.showCentered(this, "");
                // Posts 1 under "answer_loading_view" on both the rejected and the accepted path.
                EventBus.getDefault().post(1, "answer_loading_view");
                return;
            }
            AnswerData answer = new AnswerData();
            answer.setAnswerContent(content);
            answer.setQuestionId(question.getQuestionID());
            answer.setImageList(imagePaths);
            answer.setAudioPath(voicePath);
            Logger.log("AnswerContent", content);
            EventBus.getDefault().post(1, "answer_loading_view");
            // The handler is passed in so the upload result comes back as a message to
            // handleMessage above.
            submitRequest = new AnswerSubmitter(answer, FaqTeacherReAnserActivity.this, submitHandler);
            submitRequest.startUpload();
        }
    }
}

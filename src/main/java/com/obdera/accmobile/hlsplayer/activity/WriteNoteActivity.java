/*
 * Lets the user write or edit a text note for a courseware video and send it to the server.
 * readIntentExtras reads the existing note text and the courseware, video and node IDs. findViews
 * puts that text in the editor and shows the keyboard, and the title bar's save button calls
 * submitNote. When the response carries code "1", the activity sets result 1 and finishes so the
 * caller can react.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.accmobile.hlsplayer.player.NoteRequests;
import com.obdera.classroom.cdelplayer.paper.TimePointManager;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;

import org.json.JSONObject;

/**
 * Write Note
 * <p/>
 * 描 述 :记笔记
 */
public class WriteNoteActivity extends BaseModelActivity {

    private final String tag = "WriteNoteActivity";

    private EditText contentEdit;

    private String cwareId;
    private int state;
    private String videoId;
    private String noteContent;
    private String nodeId = "";

    private TimePointManager noteManager;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.write_note_layout);
    }

    @Override
    protected void readIntentExtras() {
        noteManager = TimePointManager.getInstance(this);
        Intent intent = getIntent();
        // state defaults to 1 when the extra is absent.
        state = intent.getIntExtra("state", 1);
        noteContent = intent.getStringExtra("noteContent");
        cwareId = intent.getStringExtra("cwareID");
        videoId = intent.getStringExtra("videoID");
        // The extra replaces the empty default, so nodeId becomes null when the caller sends no
        // "nodeID".
        nodeId = intent.getStringExtra("nodeID");
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("记笔记");
        titleBar.getRight_button().setText("保存");
    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        contentEdit = (EditText) findViewById(R.id.feedbackMessageEditText);
        // The editor is focused and the soft keyboard requested, so the user can type at once.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(contentEdit, 0);
        // noteContent from readIntentExtras must already be set; the cursor is then placed at the
        // end of the existing text.
        contentEdit.setText(noteContent);
        contentEdit.setSelection(contentEdit.getText().length());
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                submitNote();
            }
        });
    }

    private void submitNote() {
        // Checks run in order: network first, then non-empty trimmed text. Either failure shows a
        // centered toast and sends nothing.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showCentered(getApplicationContext(), R.string.global_no_internet);
            return;
        }
        String nodeCotent = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(nodeCotent)) {
            ToastUtil.showCentered(getApplicationContext(), "请输入内容");
            return;
        }
        // The request carries the node, courseware and video IDs, the trimmed text and a fixed
        // title, and it is sent to the upload URL.
        RequestParams params = UrlType.INSERT_NOTE;
        params.addParam("nodeID", nodeId);
        params.addParam("cwareID", cwareId);
        params.addParam("videoID", videoId);
        params.addParam("nodeContent", nodeCotent);
        params.addParam("nodeTitle", "笔记");
        String requestUrl = new PlayerUrlFactory().getUploadUrl(params);
        NoteRequests.insertNote(this, requestUrl, new RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(WriteNoteActivity.this, "提交笔记失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onStart() {

            }

            public void handleResult(String result) {
                // An empty response does nothing, and a JSON parse error is only printed, with no
                // toast.
                if (StringUtil2.isNotEmpty(result)) {
                    try {
                        JSONObject jsonobj = new JSONObject(result);
                        String code = jsonobj.optString("code");

                        // Only code "1" counts as success; any other code, or a missing one, shows
                        // the failure toast and keeps the screen open.
                        if (StringUtil2.isNotEmpty(code) && "1".equals(code)) {
                            ToastUtil.showToast(WriteNoteActivity.this, "提交笔记成功", Toast.LENGTH_SHORT);
                            setResult(1);
                            finish();
                        } else {
                            ToastUtil.showToast(WriteNoteActivity.this, "提交笔记失败", Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}

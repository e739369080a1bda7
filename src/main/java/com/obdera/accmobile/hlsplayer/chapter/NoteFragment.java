/*
 * Shows the notes saved for the video now playing and lets the user add, edit, delete or jump to
 * them. Course and video ids come from CoursePlayController when the fragment attaches, and can be
 * replaced by "refresh_note" events. The playback position comes from the arguments and from
 * "position" events, and PaperNodeManager maps it to a node id. Notes are loaded, and writing is
 * offered, only when such a node exists. NoteListLoader fills the list through NoteAdapter, and a
 * result code of 1 from WriteNoteActivity or a delete answered with code "1" triggers a fresh
 * load.
 */
package com.obdera.accmobile.hlsplayer.chapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.common.widget.CustomDialog;
import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.activity.WriteNoteActivity;
import com.obdera.accmobile.hlsplayer.adapter.NoteAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.data.loader.NoteListLoader;
import com.obdera.accmobile.hlsplayer.player.NoteRequests;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.accmobile.newplayer.util.PaperNodeManager;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类描述：记笔记
 */
public class NoteFragment extends DisposableBaseFragment implements View.OnClickListener {
    /**
     * Playback position used to look up the current node id; set from the "current_position"
     * argument and updated by bus events tagged "position".
     */
    private int position;

    /**
     * 切换在播课程id
     */
    private String cwareId;
    /**
     * Id of the video whose notes are listed; set in onAttach or by a refresh_note event, and sent
     * with list, delete and write requests.
     */
    private String videoId;

    /**
     * Last list returned by the loader; it stays null until a load succeeds, and getNote,
     * selectNote and the write button all index into it.
     */
    private List<Note> notes;
    private PaperNodeManager nodeManager;
    private Cware cware;

    private NoteAdapter adapter;

    /**
     * 笔记列表相关
     */
    private RelativeLayout noDataLayout;
    private ListView noteListView;
    private PartErrorView errorView;
    private RelativeLayout exitLayout;
    private PartLoadingView loadingView;

    /**
     * 写笔记相关
     */
    private RelativeLayout writeNoteView;
    private TextView promptView;
    /**
     * Note picked by selectNote for deletion; getNote also returns it when an index falls outside
     * the list.
     */
    private Note selectedNote = null;
    /**
     * 视频类型
     */
    private int mediaType;

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_note_layout);
        // Registration makes getPosition and refreshNote reachable from the bus; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Arguments are read before checkNoteSupport so the node lookup uses the passed position.
        readArguments();
        initViews();
        setListeners();
        //判断此笔记是否支持
        checkNoteSupport();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments position keeps its default of 0.
        if (args != null) {
            position = args.getInt("current_position");
        }
    }

    /**
     * Only later node lookups, such as opening the write screen, use the new value; receiving it
     * does not reload the list.
     */
    @Subscriber(tag = "position")
    private void getPosition(Bundle data) {
        if (data != null) {
            position = data.getInt("position");
        }
    }

    private void initViews() {
        loadingView = (PartLoadingView) findView(R.id.loading_layout);
        errorView = (PartErrorView) findView(R.id.load_err_layout);
        noDataLayout = (RelativeLayout) findView(R.id.no_data_layout);
        exitLayout = (RelativeLayout) findView(R.id.exitLayout);
        noteListView = (ListView) findView(R.id.noteListView);
        writeNoteView = (RelativeLayout) findView(R.id.write_note_view);
        promptView = (TextView) findView(R.id.prompt_tview);
    }

    private void setListeners() {
        exitLayout.setOnClickListener(this);
        writeNoteView.setOnClickListener(this);
    }

    /**
     * 检查此笔记是否支持
     */
    private void checkNoteSupport() {
        // Notes count as supported only when the node manager has nodes and one matches the
        // current position. Otherwise the list is hidden, the not-supported prompt is shown and
        // the write button is removed.
        nodeManager = PaperNodeManager.getInstance();
        List<TimeNode> nodes = nodeManager.getNodes();
        if (nodes != null && !nodes.isEmpty()) {
            String nodeId = nodeManager.getNodeIdAtPosition(position);
            if (nodeId != null) {
                writeNoteView.setVisibility(View.VISIBLE);
                loadNotes();
                return;
            }
        }
        noteListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        promptView.setText(getActivity().getResources().getText(R.string.player_not_support_note));
        writeNoteView.setVisibility(View.GONE);
    }

    private void loadNotes() {
        showLoading();
        // The callback hides the spinner and shows the list only when one or more notes came back;
        // an empty list, a null result or a failed result all show the no-data layout instead.
        RequestParams params = UrlType.GET_NODE;
        params.addParam("cwareID", cwareId);
        params.addParam("videoID", videoId);
        NoteListLoader loader = new NoteListLoader(params, new BuildCallback<Note>() {
            @Override
            public void buildDataCallBack(BuildResult<Note> br) {
                hideLoading();
                if (br != null && br.getSuccess()) {
                    notes = br.getData();
                    if (notes.size() >= 1) {
                        noteListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        showNotes();
                    } else {
                        //异常提醒
                        noteListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    //异常提醒
                    noteListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        loader.setOrder(new int[]{0});
        loader.start();
    }

    /**
     * 刷新笔记
     */
    @Subscriber(tag = "refresh_note")
    private void refreshNote(Bundle data) {
        // Both ids are replaced from the event bundle before reloading, so a bundle missing either
        // key leaves that id null.
        cwareId = data.getString("cwareID");
        videoId = data.getString("videoID");
        loadNotes();
    }

    private void showNotes() {
        // A new adapter is built on every successful load and the listener is attached again each
        // time.
        adapter = new NoteAdapter(getActivity(), notes);
        noteListView.setAdapter(adapter);
        adapter.setListener(listener);
    }

    /**
     * Row actions from NoteAdapter; each position argument indexes into notes.
     */
    private NoteAdapter.NoteActionListener listener = new NoteAdapter.NoteActionListener() {

        @Override
        public void onDeleteClick(int position, View view) {
            // The note is remembered first because deleteNote runs later, from the dialog's
            // button, and reads selectedNote.
            selectNote(position);
            confirmDelete();
        }

        @Override
        public void onEditClick(int position, View view) {
            Note note = getNote(position);
            if (note != null) {
                Intent intent = new Intent(getActivity(), WriteNoteActivity.class);
                // State 0 opens WriteNoteActivity in edit mode with the note's text, where the
                // write button uses state 1. Both use request code 0, and onActivityResult checks
                // only the result code.
                intent.putExtra("state", 0);
                intent.putExtra("noteContent", note.getContent());
                intent.putExtra("cwareID", note.getCwareID());
                intent.putExtra("videoID", videoId);
                intent.putExtra("nodeID", note.getNodeID());
                startActivityForResult(intent, 0);
            }
        }

        @Override
        public void onSeeCourseClick(int position, View view) {
            try {
                Note note = getNote(position);
                if (note != null) {
                    String nodeId = note.getNodeID();
                    // A negative position means the note's node is not in the current node list,
                    // and nothing happens.
                    int position2 = nodeManager.getPositionByNodeId(nodeId);
                    if (nodeId != null && position2 >= 0) {
                        // Posts the found position under the "sycn_position" tag for subscribers,
                        // then closes the hosting activity.
                        EventBus.getDefault().post(Integer.valueOf(position2), "sycn_position");
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void confirmDelete() {
        // The dialog's "buy" slot serves as the delete button: it dismisses and then deletes,
        // while cancel only dismisses.
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setMessage("确定删除该笔记?");
        dialog.setCancelText("取消");
        dialog.setCancelTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setBuyText("删除");
        dialog.setBuyTextColor(getResources().getColor(R.color.note_delete_color));
        dialog.setBuyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                deleteNote();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
    }

    private void deleteNote() {
        // With no network a toast is shown and no request is sent; with no selected note the
        // method returns silently.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showCentered(getAppContext(), R.string.global_no_internet);
            return;
        }
        if (selectedNote == null) {
            return;
        }
        // The server identifies the note by its node id together with the current cwareId and
        // videoId.
        RequestParams params = UrlType.DELETE_NOTE;
        params.addParam("nodeID", selectedNote.getNodeID());
        params.addParam("cwareID", cwareId);
        params.addParam("videoID", videoId);
        String url = new PlayerUrlFactory().getUploadUrl(params);
        NoteRequests.deleteNote(getActivity(), url, new RequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                parseResponse((String) obj);
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.showToast(getActivity(), "删除失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onStart() {
            }

            private void parseResponse(String result) {
                if (StringUtil2.isNotEmpty(result)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        String code = json.optString("code");
                        // Only a code of "1" counts as success and reloads the list. Any other
                        // code, including a missing one, shows the failure toast, and an empty
                        // body or invalid JSON shows nothing.
                        if (StringUtil2.isNotEmpty(code) && "1".equals(code)) {
                            ToastUtil.showToast(getActivity(), "删除成功", Toast.LENGTH_SHORT);
                            loadNotes();
                        } else {
                            ToastUtil.showToast(getActivity(), "删除失败", Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public Note getNote(int position) {
        // An out-of-range index falls back to selectedNote, which may be null. For example, with 3
        // notes index 2 returns the third note, while index 3 or -1 returns selectedNote.
        if (position <= -1 || position >= notes.size()) {
            return selectedNote;
        } else {
            return notes.get(position);
        }
    }

    public void selectNote(int position) {
        // An out-of-range index leaves the earlier selection in place, so a following delete acts
        // on that earlier note.
        if (position <= -1 || position >= notes.size()) {
            return;
        }
        selectedNote = notes.get(position);
    }

    public void showLoading() {
        // The view is null until initViews runs, and the call does nothing before then.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from WriteNoteActivity triggers a reload; any other code, including a
        // cancel (0), leaves the list as it is.
        if (resultCode == 1) {
            loadNotes();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no courseware the method returns early, leaving cwareId, videoId and mediaType
        // unchanged.
        cware = CoursePlayController.getInstance().getCware();
        if (cware == null) {
            return;
        }
        //获取课件id
        cwareId = cware.getCwareID();
        Video video = CoursePlayController.getInstance().getCurrentVideo();
        if (video != null) {
            videoId = video.getVideoID();
            mediaType = video.getMediaType();
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // 退出笔记
            case R.id.exitLayout:
                getActivity().finish();
                break;
            // 跳转到写笔记
            case R.id.write_note_view:
                // Opens the writer in new-note mode for the node at the current position,
                // pre-filled with the content of the first loaded note on that node, or an empty
                // string when none matches.
                Intent intent = new Intent(getActivity(), WriteNoteActivity.class);
                intent.putExtra("state", 1);
                // Uses the current cwareId, which may be null when no courseware was playing.
                intent.putExtra("cwareID", cwareId);
                intent.putExtra("videoID", videoId);
                String nodeId = null;
                String oldnode = "";
                // nodeManager is set by checkNoteSupport; while it is null no nodeID extra is
                // added and the pre-fill search is skipped.
                if (null != nodeManager) {
                    nodeId = nodeManager.getNodeIdAtPosition(position);
                    intent.putExtra("nodeID", nodeId);
                }
                if (null != nodeId && null != notes && notes.size() > 0) {
                    for (int i = 0; i < notes.size(); i++) {
                        // Example: if nodeId is "n2" and the notes' nodes are n1, n2, n2, the
                        // second note's content is used and the search stops.
                        if (notes.get(i).getNodeID().equals(nodeId)) {
                            oldnode = notes.get(i).getContent();
                            break;
                        }
                    }
                }
                intent.putExtra("noteContent", oldnode);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops bus events from reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Builds its whole view in code: a RelativeLayout root and a CommentComponent filled with the
 * comment read from the activity's intent. The component is set to load through
 * MESSAGE_GET_REPLAY_LIST and submit through MESSAGE_SAVE_REPLY_MASSAGE_BYMSID. A successful save
 * is passed through to the SaveSuccessListener. Both setters are meant to be called before the
 * view is created, though the listener is read only when a save happens.
 */
package com.obdera.accmobile.message.ui.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.CommentComponentEntity;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.widget.CommentComponent;

/**
 * The replies to one comment (the activity's "commentAndPraise" extra) with the reply box; a saved
 * reply is reported to the save listener.
 */
public class CommentPraiseFragment<S> extends Fragment {

    private String type;
    private SaveSuccessListener saveListener;
    private CommentComponent<S> commentComponent;

    /**
     * Read once, in onCreateView, when the component is built, so a value set afterwards has no
     * effect on it.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Looked up at each save, so it may be set or replaced after the view exists; when it is null,
     * saves go unreported.
     */
    public void setSaveListener(SaveSuccessListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * Null until onCreateView has run, and a new component replaces it each time the view is
     * recreated.
     */
    public CommentComponent<S> getCommentComponent() {
        return commentComponent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        // Reads the extra from the host activity, so the fragment depends on being placed in an
        // activity started with "commentAndPraise".
        CommentAndPraise comment = (CommentAndPraise) getActivity().getIntent().getSerializableExtra("commentAndPraise");
        CommentComponentEntity entity = new CommentComponentEntity();
        entity.setRootView(root);
        entity.setModelGetType(MessageApi.MESSAGE_GET_REPLAY_LIST);
        entity.setModelSubmitType(MessageApi.MESSAGE_SAVE_REPLY_MASSAGE_BYMSID);
        // Without the extra, the entity keeps no message ID or beUid, and the component is still
        // built.
        if (comment != null) {
            entity.setMessageID(comment.getMessageID());
            entity.setBeUid(comment.getBeUid());
        }
        // The root is set on the entity before construction, so the component has the layout it
        // will be added to.
        commentComponent = new CommentComponent<S>(getActivity(), entity, true, type, false);
        commentComponent.setSaveSuccessCallback(new CommentComponent.SaveSuccessCallback() {
            @Override
            public void onSaveSuccess() {
                // Checked at save time, so a listener set after creation is still called.
                if (saveListener != null) {
                    saveListener.onSaveSuccess();
                }
            }
        });
        // Inserted at index 0, so it sits beneath any other child of root and fills it completely.
        root.addView(commentComponent, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public interface SaveSuccessListener {
        void onSaveSuccess();
    }
}

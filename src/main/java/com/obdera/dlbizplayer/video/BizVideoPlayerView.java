/*
 * Extends the video player with the business parts: a setting menu that can be switched off, a
 * chapter popup, one replaceable overlay view and a lazily created paper view. setChapters
 * flattens chapter groups into two lists that share indices, so a tapped row maps straight to its
 * entry. A tap dismisses the popup and plays that entry in the current play mode. togglePlayPause
 * notifies the Refreshable listener after every toggle, so a countdown can restart.
 */
package com.obdera.dlbizplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;
import com.obdera.dlbizplayer.video.chapter.ChapterGroup;
import com.obdera.dlbizplayer.video.chapter.ChapterItem;
import com.obdera.dlplayer.base.video.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The business video player: the player view with a setting menu that can be switched off, a chapter
 * popup, an area over the video for extra views (check point exams) and the paper shown in the player.
 */
public class BizVideoPlayerView extends VideoPlayerView {

    /**
     * Declared with the base menu type but holds this package's VideoSettingDialog, so
     * setMenuEnabled needs a cast to that class.
     */
    public com.obdera.dlplayer.base.video.VideoSettingDialog funcMenu;
    /**
     * Rebuilt on each setChapters call, and null until the first one.
     */
    public PopupWindow chapterPopup;
    private Refreshable bizVideoViewListener;
    private View expandView;
    private DLPaperView paperView;

    public BizVideoPlayerView(Context context) {
        this(context, null);
    }

    public BizVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BizVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The unqualified name refers to this package's subclass, which can be switched off.
        funcMenu = new VideoSettingDialog(context);
    }

    public void setBizVideoViewListener(Refreshable listener) {
        this.bizVideoViewListener = listener;
    }

    /** Plays when paused and pauses when playing; the listener's countdown starts again. */
    public void togglePlayPause() {
        // Status 2 is treated as playing; any other status leads to play().
        if (getPlayStatus() == 2) {
            pause();
        } else {
            play();
        }
        // The listener is told after either branch, whether the video was paused or started.
        if (bizVideoViewListener != null) {
            bizVideoViewListener.onRefresh();
        }
    }

    /** Holds playback while a prompt is up: pauses a playing video. */
    public void toggleSuspended() {
        // Only pauses: it never resumes, and does nothing unless the status is 2.
        if (getPlayStatus() == 2) {
            pause();
        }
    }

    /** Shows the view over the video, replacing the one shown before; null removes it. */
    public void showExpandView(View view) {
        // Only the view added here is removed, so other children stay.
        if (expandView != null) {
            removeView(expandView);
        }
        expandView = view;
        if (view != null) {
            // A view can have only one parent; adding one that is still attached elsewhere throws,
            // so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Added last, so it lies above the children added before it, video included.
            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** The paper shown inside the player (hidden until shown), created once. */
    public DLPaperView createPaperView(Context context) {
        // Created on the first call only; later calls return the same view and ignore their
        // context.
        if (paperView == null) {
            paperView = new DLPaperView(context);
            // Hidden at first; the caller makes it visible when the paper is shown.
            paperView.setVisibility(View.GONE);
            addView(paperView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return paperView;
    }

    /** Lists the chapters in the chapter popup; a tap plays the entry's item. */
    public void setChapters(List<? extends ChapterGroup> chapters) {
        // Kept parallel to titles: both lists share an index per row, and a group header stores
        // null.
        final List<ChapterItem> items = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // For groups G1 [a, b] and G2 [c], titles become G1, "  a", "  b", G2, "  c" and items
        // become null, a, b, null, c.
        for (ChapterGroup<?> group : chapters) {
            titles.add(group.getFirstTitle());
            items.add(null);
            // A group with a null item list adds only its header row.
            if (group.getItemList() != null) {
                for (ChapterItem item : group.getItemList()) {
                    titles.add("  " + item.getSectionTitle());
                    items.add(item);
                }
            }
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the list built above; header rows are null and do
                // nothing when tapped.
                ChapterItem item = items.get(position);
                // For an entry without a player item the popup stays open and nothing plays.
                if (item != null && item.getPlayerItem() != null) {
                    chapterPopup.dismiss();
                    // Plays in the view's current playMode.
                    playItem(item.getPlayerItem(), playMode);
                }
            }
        });
        // Full height and as wide as the titles; the true flag makes the popup focusable.
        chapterPopup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }
}

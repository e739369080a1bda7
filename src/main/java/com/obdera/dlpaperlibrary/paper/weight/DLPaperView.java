/*
 * Renders handout html in a WebView and keeps it in step with playback. onHtml or onError store
 * the text, and showHtml wraps it in a page with the current day or night style and the text zoom
 * from PaperSettings. onTimeList supplies the time nodes, and onDuration maps the play position
 * onto a node and scrolls to the element with that id. The page calls back through the "paper"
 * bridge when a node is tapped.
 */
package com.obdera.dlpaperlibrary.paper.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obdera.dlpaperlibrary.paper.PaperSettings;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the paper (handout) html of the playing item and keeps the node of the play position in
 * view; a tap on a node reports the node's start time to the click listener.
 */
public class DLPaperView extends WebView implements PaperListener {

    private String html;
    private List<TimeNode> timeNodes = new ArrayList<>();
    private String currentNodeId;
    private boolean forceRefresh;
    private ProgressListener clickPaperListener;

    public DLPaperView(Context context) {
        this(context, null);
    }

    public DLPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be on for two things: the javascript: scroll in onDuration, and the
        // page's calls to onNodeClick through the bridge registered next.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "paper");
    }

    public void setClickPaperListener(ProgressListener listener) {
        this.clickPaperListener = listener;
    }

    /** The next position update scrolls to its node even when the node did not change. */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /** Text zoom in percent (100 is normal); kept in the paper settings. */
    public void setFontSize(int fontSize) {
        PaperSettings.getInstance().setFontSize(fontSize);
        getSettings().setTextZoom(fontSize);
    }

    /** Day (true) or night (false) style; kept in the paper settings. */
    public void setStyleType(boolean day) {
        PaperSettings.getInstance().setDayNightEnabled(day);
        // The colours sit in an inline style block, so switching style means building and loading
        // the whole page again.
        showHtml();
    }

    /** Called from the page with the id of the tapped node. */
    @JavascriptInterface
    public void onNodeClick(String nodeId) {
        // Every node whose id matches fires the listener, so duplicate ids give more than one
        // call; no match or no listener does nothing.
        for (TimeNode node : timeNodes) {
            if (node.getId() != null && node.getId().equals(nodeId) && clickPaperListener != null) {
                clickPaperListener.onProgress(node.getStart());
            }
        }
    }

    private void showHtml() {
        if (html == null) {
            return;
        }
        boolean day = PaperSettings.getInstance().isDayNightEnabled();
        String style = day ? "body{color:#333333;background:#ffffff}" : "body{color:#cccccc;background:#1e1e1e}";
        getSettings().setTextZoom(PaperSettings.getInstance().getFontSize());
        // After a reload, onDuration does not scroll back to the node it last scrolled to unless
        // forceRefresh is set first.
        loadDataWithBaseURL(null, "<html><head><style>" + style + "</style></head><body>" + html + "</body></html>",
                "text/html", "utf-8", null);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFinish() {
    }

    /** Scrolls to the node that holds the play position (milliseconds). */
    @Override
    public void onDuration(long duration) {
        // The position arrives in milliseconds and node bounds are compared in whole seconds. For
        // example, 65400 ms becomes 65, which falls in a node with start 60 and end 90 because the
        // end is exclusive.
        long seconds = duration / 1000;
        for (TimeNode node : timeNodes) {
            if (seconds >= node.getStart() && seconds < node.getEnd()) {
                // Scrolls only when the node changes, or once after setForceRefresh(true), which
                // is cleared right after use; either way, the first node holding the position ends
                // the search.
                if (forceRefresh || !node.getId().equals(currentNodeId)) {
                    currentNodeId = node.getId();
                    forceRefresh = false;
                    loadUrl("javascript:(function(){var e=document.getElementById('" + node.getId()
                            + "');if(e){e.scrollIntoView();}})()");
                }
                return;
            }
        }
    }

    @Override
    public void onHtml(String html) {
        this.html = html;
        showHtml();
    }

    @Override
    public void onTimeList(List<TimeNode> timeNodes) {
        // A null list becomes an empty one, so the loops above never see null.
        this.timeNodes = timeNodes == null ? new ArrayList<TimeNode>() : timeNodes;
    }

    @Override
    public void onError(String msg) {
        this.html = msg;
        showHtml();
    }

    @Override
    public void onWarning(String msg) {
    }
}

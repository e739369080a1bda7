/*
 * Renders the question header strip: a type label, a current/total index, a collect icon, an ask
 * icon and an action text. Every constructor inflates view_current_question_bar and only then
 * binds the click listeners. Callers push state in through the setters and read it back from the
 * views. The displayed texts and the collect icon's tag are therefore the only store of the index
 * and the collected state. Taps on the three interactive views are forwarded to one
 * CurrentQuestionBarCallback, which may be set at any time.
 */
package com.obdera.accmobile.exam.newexam.view.bar;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.entity.Question;

/**
 * 答题页面 问题栏
 */
public class CurrentQuestionBar extends RelativeLayout  {

    /**
     * Left null until setCurrentQuestionBarCallback is called. Each click handler checks it, so
     * taps made before then are reported to ViewClickTracker and otherwise ignored.
     */
    CurrentQuestionBarCallback callback;

    private TextView questionTypeText;

    private ImageView collectIcon;

    private ImageView askIcon;

    private TextView currentIndexText;

    private TextView totalCountText;

    private LinearLayout questionIndexLayout;

    private TextView actionText;

    public CurrentQuestionBar(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindListeners();
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // bar. The findViewById calls below resolve against those children, so they must run after
        // this inflate.
        LayoutInflater.from(context).inflate(R.layout.view_current_question_bar,this,true);
        collectIcon=(ImageView) findViewById(R.id.iv_collect);
        askIcon=(ImageView) findViewById(R.id.iv_ask);
        questionTypeText=(TextView) findViewById(R.id.tv_question_type);
        questionIndexLayout=(LinearLayout) findViewById(R.id.ll_question_index);
        currentIndexText=(TextView)findViewById(R.id.tv_tv_currentIndex);
        totalCountText=(TextView) findViewById(R.id.tv_totalQuesCount);
        actionText=(TextView) findViewById(R.id.tv_action);
    }

    private void bindListeners() {
        collectIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if(callback!=null){
                    callback.onCollectClick();
                }
            }
        });
        askIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if(callback!=null){
                    callback.onAskClick();
                }
            }
        });
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if(callback!=null){
                    callback.onActionClick();
                }
            }
        });
    }

    /**
     * The numbers are kept only as text. For example, (type, 3, 20) makes getCurrentQuesIndex
     * return "3" and getTotalQuesCount return "20", so callers must parse them back if they need
     * integers.
     */
    public void setQuestionIndexInfo(String questionType, int currentIndex, int totalCount){
        questionTypeText.setText(questionType);
        currentIndexText.setText(String.valueOf(currentIndex));
        totalCountText.setText(String.valueOf(totalCount));
    }

    /**
     * The collected flag lives in the icon's tag, which only setCollected writes. A tag that was
     * never set reads as false.
     */
    public boolean isCollected(){
        return collectIcon.getTag()==null?false:(boolean)collectIcon.getTag();
    }

    public String getCurrentQuesIndex(){
        return currentIndexText.getText().toString();
    }

    public String getCurrentQuesType(){
        return questionTypeText.getText().toString();
    }

    public String getTotalQuesCount(){
        return totalCountText.getText().toString();
    }

    public void setCanSupportCollect(boolean canSupportCollect){
        collectIcon.setVisibility(canSupportCollect?VISIBLE:GONE);
    }


    /**
     * Only swaps the icon to the collected drawable and leaves the tag alone. isCollected
     * therefore still returns the last value given to setCollected.
     */
    public void setCollect(Question question) {
        collectIcon.setImageResource(R.drawable.doques_btn_collected);
    }

    public void setCollected(boolean isCollected) {
        collectIcon.setImageResource(isCollected?R.drawable.doques_btn_collected:R.drawable.doques_btn_collect);
        // The icon and the tag are written together so that the picture and isCollected agree.
        collectIcon.setTag(isCollected);
    }

    public void setCurrentQuestionBarCallback(CurrentQuestionBarCallback callback){
        this.callback=callback;
    }

    /**
     * Turns the bar into a single action label by hiding collect, ask and the index group; nothing
     * in this class shows them again. isDeleteMode picks both the label text and a color state
     * list resolved against the current theme.
     */
    public void setErrorStoreSolutionMode(boolean isDeleteMode){
        collectIcon.setVisibility(View.GONE);
        askIcon.setVisibility(View.GONE);
        questionIndexLayout.setVisibility(View.GONE);
        actionText.setVisibility(VISIBLE);
        if(isDeleteMode){
            actionText.setText("删除错题");
            actionText.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.error_store_simple_bar_delete , getContext().getTheme()));
        }else{
            actionText.setText("取消收藏");
            actionText.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.main_color , getContext().getTheme()));
        }
    }

    public void setTvActionText(String actionStr){
        actionText.setText(actionStr);
    }

    /**
     * Switches only between GONE and VISIBLE. An INVISIBLE action text is left unchanged for
     * either argument, and a call that matches the current state does nothing.
     */
    public void setTvActionVisibility(boolean visibility){
        if(visibility && actionText.getVisibility()== View.GONE){
            actionText.setVisibility(VISIBLE);
        }
        else if(!visibility && actionText.getVisibility()== View.VISIBLE){
            actionText.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the host screen; each method matches one tappable view of the bar.
     */
    public interface CurrentQuestionBarCallback{
        void onCollectClick();
        void onAskClick();
        void onActionClick();
    }

}

/*
 * Shows one question as a vertical stack: a content panel at child index 0, then one row per
 * answer option, ordered by each option's sequence. loadData is called again each time another
 * question is shown. It reuses the option rows already added: it reloads them, hides the extra
 * ones with GONE, or appends more when the new question has more options. Because touch events are
 * intercepted, the option rows never receive touches themselves.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;
import com.obdera.accmobile.newexam.entity.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewExamSimpleQuesView extends LinearLayout {
    private static final String TAG = "NewExamSimpleQuesView";
    private NewExamCommonContentView questionContentPanel;
    private List<Option> queueList = new ArrayList<Option>();
    private int padding;
    private Context context;

    public NewExamSimpleQuesView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init() {
        padding=getResources().getDimensionPixelOffset(R.dimen.common_content_small_padding);
        setOrientation(VERTICAL);
        setEnabled(true);

    }

    public NewExamSimpleQuesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every touch event, so it goes to this layout's own
        // onTouchEvent and never reaches the content panel or the option rows.
        return true;
    }

    public void loadData(ErrorsAndFavBean.ListBean info){
        if(info==null){
            return;
        }
        // The content panel is created on the first call only and stays at child index 0, so
        // option rows always start at index 1.
        if(questionContentPanel ==null){
            questionContentPanel =new NewExamCommonContentView(context);
            // The content panel is padded on all four sides, while option rows get horizontal
            // padding only.
            questionContentPanel.setPadding(padding,padding,padding,padding);
            addView(questionContentPanel);
        }
        questionContentPanel.loadData(info.getContent());
        // The cast requires getOptions to return an ArrayList; Collections.sort then reorders that
        // list in place.
        ArrayList<Option> options= (ArrayList<Option>) info.getOptions();
        Collections.sort(options, new Comparator<Option>() {
            @Override
            public int compare(Option o1, Option o2) {
                // Sorts ascending by sequence, so sequences 3, 1, 2 give option rows in the order
                // 1, 2, 3.
                return o1.getSequence()-o2.getSequence();
            }
        });
        // j counts the content panel plus the existing option rows, so there are j-1 rows.
        int j=getChildCount();
        int i=1;
        // Only the content panel exists, so one new row is appended per option; an empty option
        // list adds nothing.
        if(j==1){//界面刚开始加载的时候
            for(Option option :options){
                NewExamCommonContentView newExamCommonContentView=new NewExamCommonContentView(context);
                newExamCommonContentView.loadData(option.getValue()+"."+option.getOption());
                newExamCommonContentView.setPadding(padding,0,padding,0);
                addView(newExamCommonContentView);
            }
        }else if(options.size()>0){
        // The row count matches, so row i shows option i-1; for example, j=5 with 4 options
        // reloads rows 1 to 4.
        if(j-1 == options.size()){//左右切换的时候相等
            while(i<j ){
                Option option=options.get(i-1);
                NewExamCommonContentView newExamCommonContentView= (NewExamCommonContentView) getChildAt(i);
                newExamCommonContentView.setVisibility(VISIBLE);
                newExamCommonContentView.loadData(option.getValue()+"."+option.getOption());
                i++;
            }
            }else if((j-1) > options.size()){//左右切换的时候
            while(i<j ){
                int c=i-1;
                if(c<options.size()){
                    Option option=options.get(c);
                    NewExamCommonContentView newExamCommonContentView= (NewExamCommonContentView) getChildAt(i);
                    newExamCommonContentView.setVisibility(VISIBLE);
                    newExamCommonContentView.loadData(option.getValue()+"."+option.getOption());
                }else if(c>=options.size()){
                    View childView = getChildAt(i);
                    childView.setVisibility(View.GONE);
                }
                i++;
                }
            }else{
                // There are fewer rows than options: row b=y+1 is reused while b<j, and new rows
                // are appended after that. With j=3 and 4 options, rows 1 and 2 are reused and 2
                // rows are added.
                int b=0;
                int y=0;
                for(y=0;y<options.size();y++){
                    Option option=options.get(y);
                    NewExamCommonContentView newExamCommonContentView=null;
                        b=y+1;
                    if(b<j){
                        newExamCommonContentView= (NewExamCommonContentView) getChildAt(b);
                        newExamCommonContentView.setVisibility(View.VISIBLE);
                    }else{
                        newExamCommonContentView=new NewExamCommonContentView(context);
                        newExamCommonContentView.setPadding(padding,0,padding,0);
                        addView(newExamCommonContentView);
                    }
                    newExamCommonContentView.loadData(option.getValue() + "." + option.getOption());
                }

            }
        }else if(j>1){
            while(i<j ){
                View childView = getChildAt(i);
                childView.setVisibility(View.GONE);
                i++;

            }
        }


    }







}

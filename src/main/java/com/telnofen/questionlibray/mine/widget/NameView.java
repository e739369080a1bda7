/*
 * Builds a row of answerer names with a participant summary such as "等 N人参与了回答", or, through the
 * second constructor, only a count line "已有N人抢答". Names are truncated and joined with "、", colored
 * by professor status, and each name opens that user's personal page. Callers display the inflated
 * rootLayout through getView.
 */
package com.telnofen.questionlibray.mine.widget;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.QuestionUser;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import java.util.List;

/**
 *
 * 回答人名字列表
 */

public class NameView extends RelativeLayout {
    private Context context;
    private RelativeLayout rootLayout;
    private LinearLayout itemContainer;
    private TextView infoView;
    //参与回答的人数
    private int participantCount = -1;
    private int professorColor,normalColor;
    private List<QuestionUser> users;
    private float textSize = 13;
    /**
     * Mode 2 keeps full nicknames in setData and appends " · 认证专家" in addNameItem.
     */
    private int displayMode = -1;
    //显示名字个数，超过3个显示前2个
    public NameView(Context context,List<QuestionUser> users,String answerUserNum,int gravity,int mode){
        super(context);
        this.context = context;
        this.users = users;
        this.displayMode = mode;
        if(StringUtil2.isNotEmpty(answerUserNum)){
            // Integer.parseInt throws NumberFormatException for non-numeric text; an empty string
            // keeps the -1 default.
            this.participantCount = Integer.parseInt(answerUserNum);
        }
        rootLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(ResourceIds.Layout2.mine_view_name_layout,null,false);
        rootLayout.setGravity(gravity);
        loadColors();
        bindViews();
        onSetupHook();
        setData(gravity);
    }


    //展示已有多少人在参与，
    public NameView(Context context,int participantCount,int gravity){
        super(context);
        this.context = context;
        rootLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(ResourceIds.Layout2.mine_view_name_layout,null,false);
        rootLayout.setGravity(gravity);
        loadColors();
        bindViews();

        RelativeLayout.LayoutParams infoLayoutParams = (LayoutParams) infoView.getLayoutParams();
        infoLayoutParams.addRule(ALIGN_PARENT_LEFT);
        infoView.setLayoutParams(infoLayoutParams);
        rootLayout.removeView(itemContainer);
        infoView.setText(String.format("已有%d人抢答", Integer.valueOf(participantCount)));
    }
    private void loadColors(){
        professorColor = context.getResources().getColor(ResourceIds.Color2.color_ff8080);
        normalColor = context.getResources().getColor(ResourceIds.Color2.color_249ff6);
    }
    private void bindViews(){
        itemContainer = (LinearLayout)rootLayout.findViewById(ResourceIds.Id.ll_item_container);
        infoView = (TextView)rootLayout.findViewById(ResourceIds.Id.tv_info);

    }
    private void setData(int gravity){
        if(users == null || users.size()==0 ) {
            if (gravity == Gravity.LEFT) {
                RelativeLayout.LayoutParams infoLayoutParams = (LayoutParams) infoView.getLayoutParams();
                infoLayoutParams.addRule(ALIGN_PARENT_LEFT);
                infoView.setLayoutParams(infoLayoutParams);
            }
            rootLayout.removeView(itemContainer);
            infoView.setText("已有0人抢答");
            return;
        }
        String info = "";
        int size = 0;
        // Example: a count of 5 shows the first 2 names plus "...等 5人参与了回答". A count from 0 to 3
        // tries to show that many names, and a count of 0 or 1 drops the number from the text.
        if(participantCount > 3){
            size = 2;
            info = "..."+"等 "+participantCount+"人参与了回答";
        }else if(participantCount < 0){
            rootLayout.setVisibility(View.GONE);
        }else{
            size = participantCount;
            info = (participantCount== 1 || participantCount == 0?"":participantCount+"人")+"参与了回答";
        }
        infoView.setText(info);

        itemContainer.removeAllViews();

        // Caps size at the names actually present. Example: a count of 3 with 2 users shows 2
        // names.
        if(size > users.size()){
            size = users.size();
        }
        for(int i=0;i<size;i++){
            QuestionUser user = users.get(i);
            info = user.getNickName();
            // Outside mode 2, names longer than 3 characters become their first 3 plus "..".
            if(info.length() > 3 && displayMode != 2){
                info = info.substring(0,3)+"..";
            }
            // Adds "、" after every name except the last when 2 or 3 names are shown.
            if(size == 1){
            }else if(size ==2){
                if(i == 0){
                    info += "、";
                }
            }else if( size ==3){
                if(i == 0 || i == 1){
                    info += "、";
                }
            }
            addNameItem(info,user);
        }
    }

    private void addNameItem(String text,final QuestionUser user){
        TextView nameView = new TextView(context);
        nameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        if(StringUtil2.isNotEmpty(text)){
            if(displayMode == 2){
                // In mode 2 a name longer than 5 characters keeps at most 7. Example: 9 characters
                // keep 7, and 6 keep all 6.
                if(text.length()>5){
                    text = text.substring(0,Math.min(7,text.length()));
                }
                text= text+" · 认证专家";
            }
            // Html.fromHtml parses the name, so markup in a nickname is rendered rather than shown
            // as text.
            nameView.setText(Html.fromHtml(text));
        }
        nameView.setTextSize(textSize);
        nameView.setTextColor(user.getIsProfessor() == 1?professorColor:normalColor);
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the personal page in type 2 mode with the user's numeric id turned into a
                // string.
                PersonalActivity.goToMineActivity(context,2,String.valueOf(user.getUserID()));
            }
        });
        itemContainer.addView(nameView);
    }
    public View getView(){
        return rootLayout;
    }
    private void onSetupHook(){

    }
}

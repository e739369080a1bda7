/*
 * A compact, tappable strip shown under a sub-question. It shows the parent question's text and
 * the sub-question's place, such as "2/5". A tap opens a ParentQuestionFragment through the
 * listener, with the parent's view type, content, sub-question count and fromSource in a Bundle.
 * load must run before a tap, because the click handler reads the parentQuesInfo that load builds.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.base.ParentQuestionFragment;
import com.obdera.accmobile.newexam.doquestion.QuestionTypes;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;

import org.qcode.qskinloader.SkinManager;

/**
 * 父题小面板
 */
public class ParentQuestionLittlePanel extends LinearLayout {
	private NewExamQuestionBean.PaperShowBean.QuestionsBean parentQuesInfo;
	private TextView parentQuesContent, currentSubQuesIndex;
	private ParentQuestionLittlePanelListener listener;
	private HashMap<String, Integer> perParentQuesSubCount;
	/**
	 * subQues starts at 4 and is replaced by load when the count map has an entry for the parent
	 * ID.
	 */
	private int subQues = 4,fromSource;

	public ParentQuestionLittlePanel(int fromSource,Context context, HashMap<String, Integer> perParentQuesSubCount,
									 ParentQuestionLittlePanelListener convert) {
		super(context);
		this.perParentQuesSubCount = perParentQuesSubCount;
		this.listener = convert;
		this.fromSource=fromSource;
		init();
	}

	public ParentQuestionLittlePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_parent_ques_bottom, this, true);
		this.setOrientation(LinearLayout.VERTICAL);
		// Enables skin switching for this view tree.
		SkinManager.with(this).applySkin(true);// 开启皮肤支持
		parentQuesContent = findViewById(R.id.tv_parent_content);
		currentSubQuesIndex = findViewById(R.id.tv_current_ques_index);
		// 添加监听器
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				ParentQuestionFragment parentFragment = new ParentQuestionFragment();
				Bundle bundle = new Bundle();
				// These keys are the arguments the opened fragment receives.
				bundle.putString("type", parentQuesInfo.getViewTypeName());
				bundle.putString("content", parentQuesInfo.getContent());
				bundle.putInt("subQuesCount", subQues);
				bundle.putInt("fromSource", fromSource);
				parentFragment.setArguments(bundle);
				listener.openParentFragment(parentFragment);
			}
		});
	}

	public void load(NewExamQuestionBean.PaperShowBean.QuestionsBean quesInfo, String viewType) {
		// A fresh bean is built holding only the content and the view type, rather than reusing
		// the sub-question's own bean.
		this.parentQuesInfo = new NewExamQuestionBean.PaperShowBean.QuestionsBean();
		parentQuesInfo.setContent(quesInfo.getParentContent());
		if (quesInfo != null) {
			// The content of the parent object, when one is present, overrides the parent content
			// copied from the sub-question on the previous line.
			if (quesInfo.getParent() != null)
				parentQuesInfo.setContent(quesInfo.getParent().getContent());
		}
		parentQuesInfo.setViewTypeName(viewType);
		if (this.parentQuesInfo == null) {
			Logger.error("ParentQuestionLittlePanel", "parentQuesInfo is null...");
			return;
		}
		if (StringUtil2.isEmpty(parentQuesInfo.getContent())) {
			// With no parent text, a fixed prompt invites the user to tap for the full parent
			// question.
			parentQuesContent.setText("点击查看父题完整内容");
		} else {
			// Html.fromHtml drops the markup, so "<p>Total</p>" shows as plain "Total".
			String quesContent = Html.fromHtml(parentQuesInfo.getContent()).toString();
			parentQuesContent.setText(quesContent);
		}
		// The index label is hidden whenever QuestionTypes.isType11To14 holds for fromSource.
		if (QuestionTypes.isType11To14(fromSource)){
			currentSubQuesIndex.setVisibility(GONE);
		}else {
			currentSubQuesIndex.setVisibility(VISIBLE);
		}
		if(perParentQuesSubCount!=null&&perParentQuesSubCount.size()>0){
			if(perParentQuesSubCount.get(quesInfo.getParentID())!=null){
				// For example, a map {"P1": 5} and a sub-question whose parent ID is "P1" set
				// subQues to 5.
				subQues =perParentQuesSubCount.get(quesInfo.getParentID());
			}
			QuestionArray question = listener.getQuestionArray(quesInfo.getQuestionID());
			// The label is written only when the listener returns an array, giving, for example,
			// child index 2 as "2/5"; otherwise the label keeps its earlier text.
			if(question!=null)
				currentSubQuesIndex.setText(question.getChildIndex() + "/" + subQues);
		}
	}

	public interface ParentQuestionLittlePanelListener {
		void openParentFragment(ParentQuestionFragment fragment);
		QuestionArray getQuestionArray(String questionID);
	}
}

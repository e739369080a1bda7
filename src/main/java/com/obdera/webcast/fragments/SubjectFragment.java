/*
 * Shows one subjective question, lets the student type an answer and submits it to the hosting
 * MainScene. onCreateView inflates the layout and wires the submit and close buttons. If arguments
 * are present, it copies the QuestionVO from them into questionVo, shows its content and adds a
 * remaining-characters counter to the answer box. submitClickHandler either shows the empty-answer
 * warning or locks the form, writes the typed text into questionVo.answer[0] and passes questionVo
 * to MainScene.submitAnswerToAll. The close button calls MainScene.closeQuestion, so the fragment
 * must be hosted by MainScene.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.vo.QuestionVO;

/**
 * 主观题的题型
 */
public class SubjectFragment extends Fragment{

	private Button submitbtn; // 提交按钮
	private Button closeBtn; // 关闭按钮
	private TextView anserTitle; // 答案Title
	private LayoutInflater inflate;
	private View view; 
	private TextView subjectContent; // 题的题干
	private TextView titleType; // 题的类型
	private TextView anserContent; // 回答问题的文本
	private EditText anserEdit; // 填写答案的文本编辑框
	private TextView wordCountWarn; // 字数剩余计数提示
	private ImageView warnImage; // 未填写答案时的提示图片
	private TextView warnTxt; // 未填写答案时的提示文字
	private LinearLayout questionBack; // 提问父布局
	/**
	 * Local copy of the question. It is filled field by field from the arguments and is the object
	 * handed to the activity on submit.
	 */
	private QuestionVO questionVo=new QuestionVO();
	/**
	 * Character budget shown by the counter. The counter only displays it; nothing here blocks
	 * longer input.
	 */
	private final int WORDCOUNT = 200;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflate = inflater;
		// The view is not attached to container here; the fragment manager adds it. container only
		// supplies layout parameters.
		view = inflate.inflate(R.layout.subject_list, container, false);
		// 初始化控件
		questionBack = (LinearLayout) view.findViewById(R.id.questionBack);
		titleType = (TextView) view.findViewById(R.id.titleType);
		subjectContent = (TextView) view.findViewById(R.id.subjectContent1);
		wordCountWarn = (TextView) view.findViewById(R.id.wordCountWarn);
		warnImage = (ImageView) view.findViewById(R.id.warnImage);
		warnTxt = (TextView) view.findViewById(R.id.warnTxt);
		anserEdit = (EditText) view.findViewById(R.id.anserEdit);
		submitbtn = (Button) view.findViewById(R.id.submitBtn);
		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		anserTitle = (TextView) view.findViewById(R.id.anserTitle);
		anserContent = (TextView) view.findViewById(R.id.anserContent);
		// Lets long question, answer and input text scroll inside fixed-size views.
		subjectContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		anserEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
		anserContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		titleType.setText("主观题");
		// 添加按钮点击事件
		submitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitClickHandler();
			}
		});
		//关闭按钮添加点击事件
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((MainScene) getActivity()).closeQuestion();
			}
		});
		Bundle bundle = getArguments();
		if(bundle!=null){
			// The argument key is "studentVo" and must hold a serialized QuestionVO, or the cast
			// fails.
			QuestionVO tempquestionVo = (QuestionVO) bundle.getSerializable("studentVo");
			// The answer array is cloned so that writing answer[0] on submit does not change the
			// array of the object held in the arguments. The other fields are copied as plain
			// references.
			questionVo.answer = tempquestionVo.answer.clone();
			questionVo.questionContent = tempquestionVo.questionContent;
			questionVo.courseCode = tempquestionVo.courseCode;
			questionVo.courseName = tempquestionVo.courseName;
			questionVo.questionId = tempquestionVo.questionId;
			questionVo.label = tempquestionVo.label;
			questionVo.option = tempquestionVo.option;
			questionVo.teacherName = tempquestionVo.teacherName;
			questionVo.questionType = tempquestionVo.questionType;
			// 显示问题的题干
			subjectContent.setText(questionVo.questionContent);
			// 显示答案内容
			anserContent.setText(questionVo.answer[0]);
			//获取屏幕尺寸
			DisplayMetrics dm = new DisplayMetrics();   
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The screen height is only logged.
			int screenH = dm.heightPixels;
			Log.d("screenH",String.valueOf(screenH));
			// 答案输入框添加发生字符改变时的监听器，用于实时显示用户还可以输入多少字
			anserEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// Rebuilds the hint after every edit. For example, with 37 characters typed it
					// shows "(剩余163个字符)". The listener is added only when arguments exist.
					wordCountWarn.setText("(剩余" + (WORDCOUNT - anserEdit.length())
							+ "个字符)");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});
		}
		return view;
	}

	/**
	 * 设置主观题最多文本行数
	 * 
	 * @param lines
	 *            将主观题、老师发出的问题、学生回答出来的内容的最大行数设置为参数所指定的数目
	 */

	private void setMaxLines(int lines) {
		// Applies one line limit to the question text, the answer text and the input box.
		subjectContent.setMaxLines(lines);
		anserContent.setMaxLines(lines);
		anserEdit.setMaxLines(lines);
	}

	/**
	 * 提交答案，提交后不可再修改；如果用户没有输入答案进行提交时，显示提示
	 */
	private void submitClickHandler() {
		Log.d("viewH",String.valueOf(questionBack.getHeight()));
		// Trims before checking, so input made only of spaces counts as empty. In that case only
		// the warning icon and text appear, and nothing is submitted.
		if (anserEdit.getText().toString().trim().length() == 0) {
			warnImage.setVisibility(View.VISIBLE);
			warnTxt.setVisibility(View.VISIBLE);
			return;
		}
		// 当用户提交后界面的变化、文本编辑框的变化
		anserTitle.setVisibility(View.VISIBLE);
		anserContent.setVisibility(View.VISIBLE);
		// Disabling the button and the input box makes the submission one-shot: the text can still
		// be read afterwards but not changed or resent.
		submitbtn.setEnabled(false);
		submitbtn.setSelected(false);
		anserEdit.setEnabled(false);
		anserEdit.setSelected(false);
		// 保存答案
		questionVo.answer[0] = anserEdit.getText().toString();
		// 提交答案
		((MainScene) getActivity()).submitAnswerToAll(questionVo);
	}
}

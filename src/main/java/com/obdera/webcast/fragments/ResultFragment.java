/*
 * Tallies how students answered a question and shows the results as percentage bars through
 * MyResultAdapter. onCreateView reads the teacher's question and the students' answers from the
 * arguments and sizes resultArr to the option count. Single choice counts each chosen option;
 * multiple choice and true/false count only fully correct answers, in resultArr[0], and show one
 * bar. setData later adds one more student's answer and needs myAdapter from onCreateView.
 * MainScene.loadResultComplete is called after the view is built, with or without arguments.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.adapter.MyResultAdapter;
import com.obdera.webcast.vo.ProgressVO;
import com.obdera.webcast.vo.QuestionVO;

import java.util.ArrayList;

public class ResultFragment extends Fragment {
	private static final int TYPE_SINGLE = 1;
	private static final int TYPE_MULTI = 2;
	private static final int TYPE_TRUEORFALSE = 3;

	/**
	 * Stays 0 when the teacher's question or its options are missing, in which case no answers are
	 * counted and no bars are built.
	 */
	private int type = 0;
	private MyResultAdapter myAdapter;
	private ArrayList<QuestionVO> studentVoList = new ArrayList<QuestionVO>();
	private QuestionVO teacherVo, questionVo;
	private LayoutInflater inflate;
	private ListView optionList;
	private Button closeBtn;
	private TextView resultWarn;
	private ArrayList<ProgressVO> optionArr = new ArrayList<ProgressVO>();
	private View view;
	/**
	 * Number of students counted so far; the divisor of every percentage.
	 */
	private int totalNum;
	/**
	 * One counter per option for single choice; the other types use only slot 0, for correct
	 * answers.
	 */
	private int[] resultArr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		inflate = inflater;
		view = inflate.inflate(R.layout.result_radio_show, container, false);
		resultWarn = (TextView) view.findViewById(R.id.resultWarn);
		optionList = (ListView) view.findViewById(R.id.resultOptionList);
		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainScene) getActivity()).closeResultFrament();
			}
		});
		Bundle bundle = getArguments();
		if (bundle != null) {
			studentVoList=(ArrayList<QuestionVO>) bundle.getSerializable("questionVoList");
			teacherVo = (QuestionVO) bundle.getSerializable("teacherQuestionVo");
			if (teacherVo != null && teacherVo.option != null) {
				resultArr = new int[teacherVo.option.length];
				for (int i = 0; i < teacherVo.option.length; i++) {
					resultArr[i] = 0;
				}
				type = teacherVo.questionType;
			}

			if (studentVoList == null) {
				setResultWarn("当前回答情况(共0人回答):");
			} else {
				totalNum = studentVoList.size();
				setResultWarn("当前回答情况(共" + totalNum + "人回答):");
				optionStatus();
			}
			myAdapter = new MyResultAdapter(getActivity(), optionArr);
			optionList.setAdapter(myAdapter);
		}
		((MainScene) getActivity()).loadResultComplete();
		return view;

	}

	private void optionStatus() {
		switch (type) {
		case TYPE_TRUEORFALSE:
		case TYPE_MULTI:
			for (int i = 0; i < studentVoList.size(); i++) {
				checkResult(studentVoList.get(i).answer);
			}
			// Bars are built only when someone answered, which also keeps totalNum non-zero for
			// the division in addProgressVo.
			if (studentVoList.size() != 0) {
				ProgressVO resultBar = addProgressVo(resultArr[0], "正确");
				optionArr.add(resultBar);
			}
			break;
		case TYPE_SINGLE:
			for (int i = 0; i < studentVoList.size(); i++) {
				radioResult(studentVoList.get(i).answer);
			}
			if (studentVoList.size() != 0
					&& teacherVo.option != null) {
				for (int i = 0; i < teacherVo.option.length; i++) {
					ProgressVO resultBar = addProgressVo(resultArr[i],
							QuestionVO.OPTIONTITLE[i]);
					optionArr.add(resultBar);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts one newly arrived answer. totalNum rises first, so the percentages include it.
	 * Existing tallies are kept and added to, and the bars are rebuilt from them.
	 */
	public void setData(QuestionVO student) {
		totalNum += 1;
		setResultWarn("当前回答情况" + "(" + "共" + totalNum + "人回答" + "):");
		switch (type) {
		case TYPE_TRUEORFALSE:
		case TYPE_MULTI:
			optionArr.clear();
			checkResult(student.answer);
			ProgressVO resultBar = addProgressVo(resultArr[0], "正确");
			optionArr.add(resultBar);
			break;
		case TYPE_SINGLE:
			radioResult(student.answer);
			if (teacherVo.option != null) {
				optionArr.clear();
				for (int i = 0; i < teacherVo.option.length; i++) {
					resultBar = addProgressVo(resultArr[i],
							QuestionVO.OPTIONTITLE[i]);
					optionArr.add(resultBar);
				}
			}
			break;
		default:
			break;
		}
		myAdapter.notifyDataSetChanged();
	}

	private void radioResult(String[] answerGet) {
		if (answerGet != null)
			for (int i = 0; i < teacherVo.option.length; i++) {
				// Only answerGet[0] is counted, e.g. "2" with four options increments
				// resultArr[2]; an index outside the option range matches no slot and is not
				// counted.
				if ((Integer.parseInt(answerGet[0]) == i)) {
					resultArr[i]++;
					break;
				}
			}
	}

	private void checkResult(String[] answerGet) {
		// Right only when the answer has the teacher's length and matches entry by entry in order
		// as exact strings: ["0","2"] counts against ["0","2"], but ["2","0"] does not.
		if (answerGet != null && answerGet.length == teacherVo.answer.length) {
			Boolean rightBool = true;
			for (int i = 0; i < teacherVo.answer.length; i++) {
				if (!answerGet[i]
						.equals(teacherVo.answer[i])) {
					rightBool = false;
					break;
				}
			}
			if (rightBool) {
				resultArr[0]++;
			}
		}

	}

	/**
	 * The parameter is the option's tally, while this.totalNum is the student count. Integer
	 * division truncates, so 2 of 3 gives 66 and "66%"; a zero tally shows "0" without a percent
	 * sign.
	 */
	private ProgressVO addProgressVo(int totalNum, String option) {
		ProgressVO resultBar = new ProgressVO();
		resultBar.setOptionName(option);
		resultBar.setOptionValue(totalNum * 100 / this.totalNum);
		resultBar.setOptionPecent(totalNum != 0 ? (totalNum * 100 / this.totalNum) + "%"
				: "0");
		return resultBar;
	}

	private void setResultWarn(String warnStr) {
		resultWarn.setText(warnStr);
	}

}

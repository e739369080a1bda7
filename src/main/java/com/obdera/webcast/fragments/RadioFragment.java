/*
 * Presents one question, passed in as the "studentVo" argument, with its type, text and options,
 * and grades the student's choice on submit. onCreateView copies the argument's fields into
 * questionVo. setOptionShow then builds OptionVO rows for MyRadioAdapter, parsed from JSON for
 * single and multiple choice or taken as a two-label pair from QuestionVO.OPTIONLIST otherwise. On
 * submit, the adapter's selection is compared with questionVo.answer and the verdict and
 * correct-answer text are shown. questionVo.answer is then replaced with the student's choice and
 * sent through MainScene.submitAnswerToAll, so the host activity must be a MainScene.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.adapter.MyRadioAdapter;
import com.obdera.webcast.vo.OptionVO;
import com.obdera.webcast.vo.QuestionVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioFragment extends Fragment {
	/**
	 * Codes compared with questionVo.questionType. Any other value gets the single-choice title,
	 * but setOptionShow builds its options through the true/false branch.
	 */
	private static final int TYPE_SINGLE = 1;
	private static final int TYPE_MULTI = 2;
	private static final int TYPE_TRUEORFALSE = 3;

	private MyRadioAdapter adapter;
	private Button closeBtn;
	private TextView subjectContent, warnTxt, titleType;
	private ListView listView;
	private ImageView correntLogo;
	private Button submitBtn;
	private CheckedTextView checktv;
	/**
	 * Working copy filled from the argument. submitClickHandler overwrites its answer with the
	 * student's choice before sending it.
	 */
	private QuestionVO questionVo = new QuestionVO();
	/**
	 * -1 means no radio row is selected; refreshed from the adapter on each submit.
	 */
	private int radioAnserIndex = -1;
	private ArrayList<Integer> checkAnserIndex = new ArrayList<Integer>();
	private View view;
	private LayoutInflater inflate;
	private Boolean clickSubmit = false;

	public RadioFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater;
		view = inflater.inflate(R.layout.radio_list, container, false);

		subjectContent = (TextView) view.findViewById(R.id.subjectContent);
		listView = (ListView) view.findViewById(R.id.radioOptions);
		correntLogo = (ImageView) view.findViewById(R.id.correntLogo);
		warnTxt = (TextView) view.findViewById(R.id.warnTxt);
		submitBtn = (Button) view.findViewById(R.id.submitBtn);
		titleType = (TextView) view.findViewById(R.id.titleType);
		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		subjectContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitClickHandler();
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainScene) getActivity()).closeQuestion();
			}
		});
		Bundle bundle = getArguments();
		if (bundle != null) {
			QuestionVO StuQuestion = (QuestionVO) bundle
					.getSerializable("studentVo");
			// StuQuestion and its answer must be non-null here. Only the answer array is cloned;
			// the option array and strings are shared with the argument object.
			questionVo.answer = StuQuestion.answer.clone();
			questionVo.questionContent = StuQuestion.questionContent;
			questionVo.courseCode = StuQuestion.courseCode;
			questionVo.courseName = StuQuestion.courseName;
			questionVo.questionId = StuQuestion.questionId;
			questionVo.label = StuQuestion.label;
			questionVo.option = StuQuestion.option;
			questionVo.teacherName = StuQuestion.teacherName;
			questionVo.questionType = StuQuestion.questionType;

			// Chooses the title label by type, using the single-choice label for any unrecognized
			// code.
			switch (questionVo.questionType) {
			case TYPE_SINGLE:
				titleType.setText("单选题");
				break;
			case TYPE_MULTI:
				titleType.setText("多选题");
				break;
			case TYPE_TRUEORFALSE:
				titleType.setText("是非题");
				break;
			default:
				titleType.setText("单选题");
				break;
			}
			if (questionVo.questionContent != null) {
				subjectContent.setText(questionVo.questionContent);
			}
			try {
				setOptionShow();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return view;
	}

	/**
	 * Builds the option rows and attaches the adapter. Without options, an empty list is still
	 * given to the adapter.
	 */
	private void setOptionShow() throws JSONException {
		try {
			ArrayList optionList = new ArrayList();
			if (questionVo.option != null) {

				if (questionVo.questionType == TYPE_SINGLE
						|| questionVo.questionType == TYPE_MULTI) {
					for (int i = 0; i < questionVo.option.length; i++) {

						OptionVO objTemp = new OptionVO();
						// Each option string is a JSON object whose key is an index into
						// QuestionVO.OPTIONTITLE, giving the row label, and whose value is the
						// option text. With several keys, the last one iterated wins, because each
						// pass overwrites objTemp.
						JSONObject jsonObj = new JSONObject(questionVo.option[i]);

						@SuppressWarnings("unchecked")
						Iterator<String> iter = jsonObj.keys();
						while (iter.hasNext()) {

							String key = iter.next();
							String value = jsonObj.getString(key);
							objTemp.optionName = QuestionVO.OPTIONTITLE[Integer
									.valueOf(key)];
							objTemp.optionContent = value;

						}
						optionList.add(objTemp);
					}
				} else {
					// option[0] is an index into OPTIONLIST, whose entry holds two labels
					// separated by a slash. The loop makes two rows, the label before the slash
					// first.
					int index = Integer.parseInt(questionVo.option[0]);
					for (int i = 0; i < 2; i++) {
						OptionVO objTemp = new OptionVO();
						objTemp.optionName = QuestionVO.OPTIONLIST[index]
								.split("/")[i];
						optionList.add(objTemp);
					}
				}

			}

			adapter = new MyRadioAdapter(getActivity(), optionList,
					questionVo.questionType);
			listView.setAdapter(adapter);

		} catch (Exception e) {
			// Any failure here, such as a non-numeric key or an out-of-range index, is swallowed;
			// the adapter is then not created and the list stays empty.
			System.out.println("異常");
		}

	}

	/**
	 * Grades and submits once. Single choice and true/false compare one selected index; multiple
	 * choice compares sorted index lists. Every exception is caught at the end.
	 */
	private void submitClickHandler() {
		try {
			// The logo is shown in every outcome, as a warning when nothing is selected.
			correntLogo.setVisibility(View.VISIBLE);
			radioAnserIndex = adapter.getRadioSelePosition();
			checkAnserIndex = adapter.getCheckSelePosition();
			// A radio choice or at least one checked box is required; otherwise the button stays
			// enabled for another try.
			if (radioAnserIndex == -1 && checkAnserIndex.size() == 0) {
				correntLogo.setImageResource(R.drawable.warnlogo);
				warnTxt.setText("请选择之后再点提交！");
			} else {
				// Disabling the button allows at most one submission per view.
				submitBtn.setEnabled(false);
				submitBtn.setSelected(false);
				clickSubmit = true;

				adapter.submitClickBool();
				// With no stored answer, nothing is graded or sent, although the button is already
				// disabled.
				if (questionVo.answer != null) {

					// Computed before answer is overwritten below, since getShowTxt reads
					// questionVo.answer as the correct answer.
					String showTxt = getShowTxt();
					if (questionVo.questionType != TYPE_MULTI) {
						String[] answerStr = new String[1];
						try {
							int rightIndex = Integer
									.parseInt(questionVo.answer[0]);

							// true/false answers are stored inverted relative to the option position
							if (questionVo.questionType == TYPE_TRUEORFALSE) {
								// For example, a stored answer "1" becomes rightIndex 0, so
								// picking the first row is right and is submitted as "1"; picking
								// the second row is submitted as "0".
								rightIndex = (rightIndex == 0 ? 1 : 0);
								answerStr[0] = (radioAnserIndex == 0 ? "1"
										: "0");
							} else {
								answerStr[0] = String.valueOf(radioAnserIndex);
							}

							// From here on questionVo.answer holds the student's choice, not the
							// correct answer.
							questionVo.answer = answerStr;

							if (radioAnserIndex == rightIndex) {
								correntLogo
										.setImageResource(R.drawable.correctlogo);
								warnTxt.setText("您答对了！正确答案是" + showTxt);
							} else {
								correntLogo
										.setImageResource(R.drawable.errorlogo);
								warnTxt.setText("您答错了！正确答案是" + showTxt);
							}

						} catch (Exception e) {
							System.out.println("答案類型轉換異常！");
						}
					} else {
						// Both lists are sorted so they can be compared position by position, e.g.
						// checked [2, 0] and stored ["0","2"] both become [0, 2].
						Collections.sort(checkAnserIndex);
						ArrayList<Integer> rightAnswerArr = new ArrayList<Integer>();
						Boolean rightBool = false;

						for (int i = 0; i < questionVo.answer.length; i++) {
							rightAnswerArr.add(Integer
									.parseInt(questionVo.answer[i]));
						}
						Collections.sort(rightAnswerArr);

						String[] multiAnswer = new String[checkAnserIndex
								.size()];

						for (int i = 0; i < checkAnserIndex.size(); i++) {
							multiAnswer[i] = String.valueOf(checkAnserIndex
									.get(i));
						}
						questionVo.answer = multiAnswer;

						// Different counts are judged wrong at once. With equal counts, the loop
						// below stops at the first mismatch and reports right only when the last
						// position also matches.
						if (checkAnserIndex.size() != rightAnswerArr.size()) {
							correntLogo.setImageResource(R.drawable.errorlogo);
							warnTxt.setText("您答错了！正确答案是" + showTxt);
						} else {
							for (int i = 0; i < rightAnswerArr.size(); i++) {
								rightBool = (checkAnserIndex.get(i) == rightAnswerArr
										.get(i) ? true : false);
								if (!rightBool) {
									correntLogo
											.setImageResource(R.drawable.errorlogo);
									warnTxt.setText("您答错了！正确答案是" + showTxt);
									break;
								} else if (i == rightAnswerArr.size() - 1) {
									correntLogo
											.setImageResource(R.drawable.correctlogo);
									warnTxt.setText("您答对了！正确答案是" + showTxt);
								}
							}
						}
					}

					((MainScene) getActivity()).submitAnswerToAll(questionVo);

				}

			}
		} catch (Exception e) {
			System.out.println("異常");
		}

	}

	/**
	 * Builds the correct-answer text from questionVo.answer. For true/false, a stored "1" yields
	 * the label before the slash and anything else the label after it, once per answer entry.
	 * Other types map each answer index to OPTIONTITLE and concatenate, e.g. ["0","2"] gives
	 * OPTIONTITLE[0] followed by OPTIONTITLE[2]. Entries that fail to parse are skipped.
	 */
	private String getShowTxt() {
		String answerStr = "";
		for (int i = 0; i < questionVo.answer.length; i++) {
			try {

				if (questionVo.questionType == TYPE_TRUEORFALSE) {
					int index = Integer.parseInt(questionVo.option[0]);
					if (Integer.parseInt(questionVo.answer[0]) == 1) {
						answerStr += QuestionVO.OPTIONLIST[index].split("/")[0];
					} else {
						answerStr += QuestionVO.OPTIONLIST[index].split("/")[1];
					}
				} else {
					int index = Integer.parseInt(questionVo.answer[i]);
					answerStr += QuestionVO.OPTIONTITLE[index];
					System.out.println("index:" + index + "   answerStr:"
							+ answerStr);
				}
			} catch (Exception e) {
				System.out.println("答案类型转换异常！");
			}
		}
		return answerStr;

	}
}

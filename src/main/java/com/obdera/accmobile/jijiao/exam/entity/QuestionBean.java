/*
 * Holds one exam question plus the learner's selection, which is kept as a boolean array indexed
 * by option position. setChoice writes that array according to quesType, and getChoice turns it
 * back into an answer string. getCommitPaperState marks that string against the standard answer
 * and overwrites userAnswer. getState picks marking or plain answered/unanswered from the shared
 * StartExamActivity.submitted flag. The Builder fills a single instance from a Question record
 * through ExamDao.
 */
package com.obdera.accmobile.jijiao.exam.entity;

import android.text.TextUtils;

import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.jijiao.exam.db.ExamDao;
import com.obdera.accmobile.jijiao.exam.ui.StartExamActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionBean implements Serializable {
	private static final long serialVersionUID = 2989975641820167630L;
	// 未答状态
	public static final int NO_ANSWER = 0;
	// 单选题
	public static final int SINGLE_CHOICE = 1;
	// 多选题
	public static final int MULTIPLY_CHOICE = 2;
	// 判断题
	public static final int TRUE_OR_FALSE = 3;
	// 简答题
	public static final int SIMPLE_CHOICE = 4;
	// 材料题
	public static final int MATERIAL = 5;

	// 正确状态
	public static final int CORRECT_ANSWER = 3;
	// 错误状态
	public static final int ERROR_ANSWER = 4;
	// 已答状态
	public static final int HAVE_ANSWER = 2;
	/**
	 * Label tables indexed by option position: 26 entries for ordinary choices and 2 for
	 * true/false. State and type constants reuse numbers (CORRECT_ANSWER and TRUE_OR_FALSE are
	 * both 3), so the two must never be compared with each other.
	 */
	private static final String[] selectIndexNoraml = { "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "" };
	/**
	 * The select array below has 24 slots, so an OptionNum above 24 makes the choice loops in
	 * getChoice and setChoice throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] selectIndexTrueOrFalse = { "", "" };
	/**
	 * 问题Id
	 */
	public String questionId;
	/**
	 * 用户教材Id
	 */
	public String ebookId;
	/**
	 * 知识点Id
	 */
	public String chapterId;
	/**
	 * 是否收藏
	 */
	public boolean isFav;
	/**
	 * 答案选择
	 */
	public boolean[] select = { false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false };
	/**
	 * 用户ID
	 */
	public String uid;
	/**
	 * 问题类型ID
	 */
	public int quesType;
	/**
	 * 问题type
	 */
	public String questionType;
	/**
	 * 解析
	 */
	public String analysis;
	/**
	 * 选项个数
	 */
	public int OptionNum;
	/**
	 * 是否提交
	 */
	private boolean isCommit;
	/**
	 * 提交的答案
	 */
	public String userAnswer;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 选项内容列表
	 */
	public List<Option> options;
	/**
	 * 标准答案
	 */
	public String answer;
	/**
	 * 是否显示解析
	 */
	public boolean isShowAnalysis;
	/**
	 * 限定时间（分钟）
	 */
	public int limitMinute;
	/**
	 * 第几题
	 */
	public int position;
	/**
	 * 题目分值
	 */
	public float score;

	public String getAnalysis() {
		return this.analysis;
	}

	public String getAnswer() {
		return this.answer;
	}

	/**
	 * 获取当前已选的答案，单选返回选中的答案，多选返回选中的答案拼凑起来
	 */
	public String getChoice() {
		// Single choice keeps the label of the last selected slot below OptionNum. Multiple choice
		// joins labels in ascending index order, so a standard answer must list them in that
		// order. True/false reads only slots 0 and 1, and every other type yields an empty string.
		boolean[] select = this.select;
		String choice = "";
		switch (quesType) {
		case NO_ANSWER:
			break;
		case SINGLE_CHOICE:
			for (int i = 0; i < OptionNum; i++) {
				if (select[i])
					choice = selectIndexNoraml[i];
			}
			break;
		case MULTIPLY_CHOICE:
			for (int i = 0; i < OptionNum; i++) {
				if (select[i])
					choice = choice + selectIndexNoraml[i];
			}
			break;
		case TRUE_OR_FALSE:
			for (int i = 0; i < 2; i++) {
				if (select[i])
					choice = selectIndexTrueOrFalse[i];
			}
			break;
		case SIMPLE_CHOICE:

			break;

		default:
			break;
		}

		return choice;
	}

	public int getCommitPaperState() {
		// userAnswer is overwritten on every call. An empty selection gives NO_ANSWER; otherwise
		// an exact, case-sensitive match gives CORRECT_ANSWER and anything else, including a null
		// answer, gives ERROR_ANSWER.
		this.userAnswer = this.getChoice();
		if (TextUtils.isEmpty(this.userAnswer)) {
			return NO_ANSWER;
		}

		if (this.userAnswer.equals(this.answer)) {
			return CORRECT_ANSWER;
		}
		return ERROR_ANSWER;
	}

	public int getCommitPaperState(String standardAnswer) {
		// Same marking as above, but the stored standard answer is replaced with the argument
		// first.
		this.answer = standardAnswer;
		this.userAnswer = this.getChoice();
		if (TextUtils.isEmpty(this.userAnswer)) {
			return NO_ANSWER;
		}

		if (this.userAnswer.equals(this.answer)) {
			return CORRECT_ANSWER;
		}
		return ERROR_ANSWER;
	}

	/**
	 * 获取题目部分
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 限定时间（分钟）
	 */
	public int getLimitMinute() {
		return limitMinute;
	}

	public int getNormalState() {
		boolean[] select = this.select;
		// Checks all 24 slots, not only those below OptionNum.
		int length = select.length;

		for (int i = 0; i < length; i++) {
			if (select[i])
				return HAVE_ANSWER;
		}

		return NO_ANSWER;
	}

	/**
	 * 获取选项个数
	 */
	public int getOptionNum() {
		return OptionNum;
	}

	/**
	 * 获取选项Content和Label
	 */
	public List<Option> getOptions() {
		return options;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * 题目类型ID
	 */
	public int getQuesType() {
		return quesType;
	}

	/**
	 * 题目ID
	 */
	public String getQuestionId() {
		return questionId;
	}

	/**
	 * 题目type
	 */
	public String getQuestionType() {
		return questionType;
	}

	public float getScore() {
		return score;
	}

	/**
	 * 获取状态：已交卷时返回批改状态，否则返回作答状态
	 */
	public int getState() {
		// Once submitted, this returns a marking state and also refreshes userAnswer.
		if (StartExamActivity.submitted) {
			return getCommitPaperState();
		}

		return getNormalState();
	}

	/**
	 * 获取用户答案
	 */
	public String getUserAnswer() {
		return userAnswer;
	}

	/**
	 * 是否提交
	 */
	public boolean isCommit() {
		return isCommit;
	}

	/**
	 * 判断是否收藏
	 */
	public boolean isFav() {
		return isFav;
	}

	/**
	 * 是否显示解析
	 */
	public boolean isShowAnalysis() {
		return isShowAnalysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * 设置选中答案选项(已存在则取消)
	 * 
	 * @index 答案选项
	 */
	public void setChoice(int index) {
		// Single choice and true/false clear the other slots and set only index, so a repeated
		// call keeps the option selected; an index at or beyond OptionNum (or 2) leaves nothing
		// selected. Multiple choice flips the slot, so a second call deselects it.
		boolean[] select = this.select;
		switch (quesType) {
		case NO_ANSWER:
			break;
		case SINGLE_CHOICE:
			for (int i = 0; i < OptionNum; i++) {
				select[i] = i == index;
			}
			break;
		case MULTIPLY_CHOICE:
			select[index] = !select[index];
			break;
		case TRUE_OR_FALSE:
			for (int i = 0; i < 2; i++) {
				select[i] = i == index;
			}
			break;
		case SIMPLE_CHOICE:
			break;
		default:
			break;
		}

	}

	/**
	 * 是否提交
	 */
	public void setCommit(boolean isCommit) {
		this.isCommit = isCommit;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFav(boolean fav) {
		isFav = fav;
	}

	public void setLimitMinute(int limitMinute) {
		this.limitMinute = limitMinute;
	}

	public void setOptionNum(int optionNum) {
		OptionNum = optionNum;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setQuesType(int quesType) {
		this.quesType = quesType;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * 显示分析
	 */
	public void setShowAnalysis(boolean isShowAnalysis) {
		this.isShowAnalysis = isShowAnalysis;
	}

	public void setUserAnswer(String answer) {
		this.userAnswer = answer;
	}

	public static class Builder {
		/**
		 * Every setter writes into this one instance, and build returns it without copying, so
		 * later builder calls still change the returned bean.
		 */
		private QuestionBean bean = new QuestionBean();

		public Builder analysis(String analysis) {
			bean.setAnalysis(analysis);
			return this;
		}

		public Builder answer(String answer) {
			bean.setAnswer(answer);
			return this;
		}

		public QuestionBean build() {
			return bean;
		}

		public Builder content(String sequence) {
			bean.setContent(sequence);
			return this;
		}

		public Builder isFav(String questionId, String uid) {
			bean.setFav(ExamDao.isFavorite(questionId, uid));
			return this;
		}

		public Builder options(List<Option> options) {
			bean.setOptions(options);
			return this;
		}

		public Builder position(int position) {
			bean.setPosition(position);
			return this;
		}

		public Builder quesType(int quesType) {
			bean.setQuesType(quesType);
			return this;
		}

		public Builder question(Question question, String uid) {
			String content = "";
			// A child question's text is its parent's content, loaded through ExamDao, followed by
			// its own.
			if (!TextUtils.isEmpty(question.getParentID())) {
				content = ExamDao.getQuestion(question.getParentID())
						.getContent()
						+ ""
						+ question.getContent();
			} else {
				content = question.getContent();
			}

			content(content);
			// Integer.parseInt throws NumberFormatException when the option count is null or not
			// numeric.
			bean.setOptionNum(Integer.parseInt(question.getOptNum()));// 选项总数
			// 按题型设置题型名称
			switch (question.getQuesTypeID()) {
			case SINGLE_CHOICE:
				questionType("");
				break;
			case MULTIPLY_CHOICE:
				questionType("");
				break;
			case TRUE_OR_FALSE:
				questionType("");
				break;
			case SIMPLE_CHOICE:
				questionType("");
				break;
			case MATERIAL:
				questionType("");
				break;
			default:
				break;
			}
			questionId(question.getId()).isFav(question.getId(), uid)
					.quesType(question.getQuesTypeID())
					.options(question.getOptions() == null ? new ArrayList<Option>()
							: question.getOptions())
					.answer(question.getAnswer())
					.analysis(question.getAnalysis())
					.questionId(question.getId()).score(question.getScore());

			return this;
		}

		public Builder questionId(String questionId) {
			bean.setQuestionId(questionId);
			return this;
		}

		public Builder questionType(String questionType) {
			bean.setQuestionType(questionType);
			return this;
		}

		public Builder score(float score) {
			bean.setScore(score);
			return this;
		}
	}

}

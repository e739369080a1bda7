/*
 * Turns a flat list of questions, linked by parent ID, into per-part structures.
 * buildQuestionArrayMap numbers the top-level questions and the children of type-5 questions into
 * parts, keyed by question id. sortedParts orders those entries by part, and buildParts folds each
 * run of equal part indexes into one ExamPartBean. flattenGroups and the remaining helpers give
 * other views of the same list.
 */
package com.obdera.accmobile.exam.newexam.util;

import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能说明：试题工具类
 */
public class QuestionUtil {
	
	/**
	 * 过滤得到含顶层父节点
	 */
	public static ArrayList<Question> filterTopLevel(ArrayList<Question> list) {
		// Top-level means parent ID exactly "0". On an exception, e.g. a null list, it logs and
		// returns what it collected so far.
		ArrayList<Question> questions = new ArrayList<Question>();
		try {
			for (Question question : list) {
				if ("0".equals(question.getParentID())) {
					questions.add(question);
				}
			}
			return questions;
		} catch (Exception e) {
			Logger.debug("getQuestionUnContainChild", e.getMessage());
		}
		return questions;
	}
	
	/**
	 * Expects questionArr grouped by part index; a part appearing in two separate runs yields two
	 * beans. Each bean takes the score of the first question in its run, not a sum. Part indexes
	 * 1, 1, 2 give beans with counts 2 and 1. With map null the score comes from ExamRecordDao;
	 * otherwise map must hold every question id.
	 */
	public static ExamPartBean[] buildParts(ArrayList<QuestionArray> questionArr, HashMap<String, Question> map){
		ArrayList<ExamPartBean> parts = new ArrayList<ExamPartBean>();
		int lastPartIndex = -1;
		int qCount = 0;
		float qScore = 0;
		int index = -1;
		for (QuestionArray question : questionArr) {
			int pIndex = question.getPartIndex();
			if (pIndex != lastPartIndex) {
				qCount = 1;
				if(map == null){
					qScore = ExamRecordDao.getQuestionScore(question.getQuestionId());
				}else{
					qScore = map.get(question.getQuestionId()).getScore();
				}				
				ExamPartBean bean = new ExamPartBean();
				bean.setName(question.getPartName());
				bean.setScore(qScore);
				bean.setQuestionCount(qCount);
				parts.add(bean);
				lastPartIndex = pIndex;
				index++;
			} else {
				qCount = qCount + 1;
				parts.get(index).setQuestionCount(qCount);
			}
		}

		return parts.toArray(new ExamPartBean[parts.size()]);
	}
	
	
	public static ExamPartBean[] sortedParts(HashMap<String, QuestionArray> questionArrayMap,
			HashMap<String, Question> map) {
		ArrayList<QuestionArray> questionArr = new ArrayList<QuestionArray>();
		for (Map.Entry<String, QuestionArray> entry : questionArrayMap.entrySet()) {
			questionArr.add(entry.getValue());
		}

		// HashMap order is arbitrary, so sorting is what makes each part one contiguous run for
		// buildParts.
		Collections.sort(questionArr, new Comparator<QuestionArray>() {
			public int compare(QuestionArray qa1, QuestionArray qa2) {
				return qa1.getPartIndex() - qa2.getPartIndex();
			}
		});
		return buildParts(questionArr, map);
	}
	
	/**
	 * Type-5 parents get no entry; their children do, sharing the parent's question index with
	 * child index 1, 2 and so on. A new part starts whenever viewTypeName differs from the
	 * previous one, resetting the index to 1. For example, A("X"), B(type 5, "X", children b1,
	 * b2), C("Y") give A part 1 index 1; b1 and b2 part 1 index 2, children 1 and 2; and C part 2
	 * index 1.
	 */
	public static HashMap<String, QuestionArray> buildQuestionArrayMap(ArrayList<Question> list){
		HashMap<String, QuestionArray> map = new HashMap<String, QuestionArray>();
		String lastPartName = null; //上一个考试部分名称
		int partIndex = 0; //大题部分索引
		int quesIndex = 0; //试题index,从1开始
		ArrayList<Question> questions = filterTopLevel(list);
		for (int i = 0; i < questions.size(); i++) {
			quesIndex++;
			Question q = questions.get(i);
			String viewTypeName = q.getViewTypeName();
			String quesId = q.getId();
			int qType = q.getQuesTypeID();
			// A type-5 question with no children adds nothing but still uses up an index.
			if (qType == 5) {
				int seq = 0; //子序号, 从1开始
				for (Question q2 : list) {
					if (quesId.equals(q2.getParentID())) {
						if (lastPartName == null || !lastPartName.equals(viewTypeName)) {
							partIndex++;
							lastPartName = viewTypeName;
							quesIndex = 1;
						}
						seq++;
						QuestionArray qa = new QuestionArray();
						qa.setQuestionId(q2.getId());
						qa.setPartName(lastPartName);
						qa.setChildIndex(seq);
						qa.setPartIndex(partIndex);
						qa.setQuestionIndex(quesIndex);
						map.put(q2.getId(), qa);
					}
				}
			} else {
				if (lastPartName == null || !lastPartName.equals(viewTypeName)) {
					partIndex++;
					lastPartName = viewTypeName;
					quesIndex = 1;
				}
				QuestionArray qa = new QuestionArray();
				qa.setQuestionId(quesId);
				qa.setPartName(lastPartName);
				qa.setChildIndex(0);
				qa.setPartIndex(partIndex);
				qa.setQuestionIndex(quesIndex);
				map.put(quesId, qa);
			}
		}
		return map;
	}
	
	/**
	 * Replaces each top-level type-5 question with its children in list order, copying the
	 * parent's view type name and content onto those child objects; other top-level questions pass
	 * through. Every parent ID must parse as an integer.
	 */
	public static ArrayList<Question> flattenGroups(ArrayList<Question> list) {
		ArrayList<Question> returnQuestions = new ArrayList<>();
		for (Question q : list) {
			if (Integer.parseInt(q.getParentID()) == 0) {
				if (q.getQuesTypeID() == 5) {
					for (Question q2 : list) {
						if (q2.getParentID().equals(q.getId())) {
							// 试题的上级名称等于其父试题的名称
							q2.setViewTypeName(q.getViewTypeName());
							q2.setParentContent(q.getContent());
							returnQuestions.add(q2);// 加入新集合
						}
					}
				} else {
					returnQuestions.add(q);
				}
			}
		}
		return returnQuestions;
	}
	
	public static HashMap<String, Question> toQuestionMap(ArrayList<Question> list){
		// Duplicate ids keep the last question.
		HashMap<String, Question> map = new HashMap<String, Question>();
		for(Question question: list) {
			map.put(question.getId(), question);
		}
		
		return map;
	}
	
	
	/**
	 * Keeps first-occurrence order; contains makes the loop quadratic in list size.
	 */
	public static ArrayList<String> uniqueIds(ArrayList<Question> list){
		ArrayList<String> ids = new ArrayList<String>();
		for(Question q: list) {
			if(!ids.contains(q.getId())) {
				ids.add(q.getId());
			}
		}
		return ids;
	}

}

/*
 * Turns a flat exam question list into numbering, grouping and scoring data, and serializes
 * results to JSON. buildPartIndexMap, or buildTypeIndexMap for one unnumbered part, gives each
 * question id a QuestionArray with part, question and child indexes, and getArrayOrPlaceholder
 * reads from such a map. buildSortedQuesParts sorts the map's values by part index and passes them
 * to buildQuesParts, which needs the id-to-question map from mapQuestionsById to sum each part's
 * scores. Both JSON methods share nullsToEmptyStrings so that null fields go out as empty strings,
 * and the remaining methods classify question types and answers.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.SubmitPaperNoNetBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装题目相关的辅助方法
 */
public class QuestionUtils {

    // region 题目数据加工

    /** 如果map中没有当前的题，则返回一个错误的题目对象 */
    public static QuestionArray createPlaceholderArray(String id) {
        // Only the id and an error part name are set, so callers still get an object for an id the
        // numbering map lacks.
        QuestionArray questionArray = new QuestionArray();
        questionArray.setQuestionId(id);
        questionArray.setPartName("未配置题型，请联系客服");
        return questionArray;
    }

    public static QuestionArray getArrayOrPlaceholder(HashMap<String, QuestionArray> map, String id) {
        QuestionArray array = map.get(id);
        return array == null ? createPlaceholderArray(id) : array;
    }

    /**
     * Maps 1 to 20 onto Chinese numerals; 0, negatives and anything above 20 give an empty string.
     */
    public static String toChineseNumeral(int i) {
        String str;
        switch (i) {
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 7:
                str = "七";
                break;
            case 8:
                str = "八";
                break;
            case 9:
                str = "九";
                break;
            case 10:
                str = "十";
                break;
            case 11:
                str = "十一";
                break;
            case 12:
                str = "十二";
                break;
            case 13:
                str = "十三";
                break;
            case 14:
                str = "十四";
                break;
            case 15:
                str = "十五";
                break;
            case 16:
                str = "十六";
                break;
            case 17:
                str = "十七";
                break;
            case 18:
                str = "十八";
                break;
            case 19:
                str = "十九";
                break;
            case 20:
                str = "二十";
                break;
            default:
                str = "";
        }
        return str;
    }

    /** 转JSON */
    public static String toSubmitJson(SubmitPaperNoNetBean submitPaperNoNetBean) {
        // serializeNulls makes Gson write null fields as null tokens, which nullsToEmptyStrings
        // then turns into empty strings; without it those fields would be left out of the JSON.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String userinfo = gson.toJson(submitPaperNoNetBean, SubmitPaperNoNetBean.class);
        // Only null tokens outside string values are rewritten, so a value "nullable" stays as is.
        userinfo = nullsToEmptyStrings(userinfo);
        // Escaped quotes become plain quotes and quotes next to braces are dropped, so a string
        // field holding serialized JSON is sent as a nested object rather than as a string.
        return userinfo
                .replace("\\\"", "\"")
                .replace("\\\"", "\"")
                .replace("\"{", "{")
                .replace("}\"", "}");
    }

    /** 转JSON */
    public static String toResultJson(NewExamResultBean newExamResultBean) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String userinfo = gson.toJson(newExamResultBean, NewExamResultBean.class);
        // Unlike toSubmitJson, string values are left as JSON strings here; only null tokens are
        // rewritten.
        userinfo = nullsToEmptyStrings(userinfo);
        return userinfo;
    }

    /** Replaces JSON null tokens outside string values with an empty string. */
    public static String nullsToEmptyStrings(String json) {
        // The scanner tracks whether it is inside a string literal, so the letters null inside a
        // value are copied unchanged. For example {"a":null,"b":"null"} becomes
        // {"a":"","b":"null"}.
        StringBuilder sb = new StringBuilder();
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                sb.append(c);
                // A backslash and the character after it are copied together, so an escaped quote
                // does not end the string.
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
                sb.append(c);
            } else if (json.startsWith("null", i)) {
                sb.append("\"\"");
                // Skips the remaining three letters of null; the loop's own increment skips the
                // fourth.
                i += 3;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 通过一个id获取其父节点的id */
    public static String findParentQuestionId(String questionId, ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> allQuestion){
        // Every entry is scanned and the last match with a non-empty parent id wins; an unknown id
        // or a question without a parent gives an empty string.
        String parentId = "";
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean questionsBean : allQuestion) {
            if (questionId.equals(questionsBean.getQuestionID()) && questionsBean.getParent() != null) {
                if (StringUtil2.isNotEmpty(questionsBean.getParent().getQuestionID())) {
                    parentId = questionsBean.getParent().getQuestionID();
                }
            }
        }
        return parentId;
    }
    // endregion

    // region 题目数据分组

    /** 为所有的题配置题型序号和题号 */
    public static HashMap<String, QuestionArray> buildPartIndexMap(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions){
        // Walks the questions in order and starts a new part whenever the type name changes:
        // partIndex goes up by 1 and the question number goes back to 1. A child question uses its
        // parent's type name. All children of one parent are numbered together when the first of
        // them is reached and share one question number, with childIndex counting 1, 2, ... in
        // list order. Top-level questions get childIndex 0.
        HashMap<String, QuestionArray> questionNumberMap = new HashMap<>();
        if (ListUtil.isEmpty(questions))
            return questionNumberMap;

        String preTypeName = null;
        int globalPartIndex = 0;
        int globalQuestionNumber = 0;

        // 配置当前该题型的题号
        for (int i = 0; i < questions.size(); i++) {
            // The counter rises for each list entry, but the decrement just below undoes it for an
            // id already in the map, so siblings numbered earlier and repeated ids do not use up a
            // number.
            globalQuestionNumber++;
            NewExamQuestionBean.PaperShowBean.QuestionsBean questionBean = questions.get(i);
            String currentTypeName;
            if (questionBean.getParent() != null) {
                currentTypeName = questionBean.getParent().getViewTypeName();
            } else {
                currentTypeName = questionBean.getViewTypeName();
            }

            String currentQuestionId = questionBean.getQuestionID();
            if (questionNumberMap.containsKey(currentQuestionId)) {
                globalQuestionNumber--;
            }

            // 对父子结构的小题配置题号
            if (questionBean.getParent() != null) {
                // Example: for [A single choice, C1 and C2 under parent P of type case, B single
                // choice], A gets part 1 question 1. On reaching C1, both C1 and C2 get part 2
                // question 1, with childIndex 1 and 2. C2's own turn adds nothing, and B then
                // starts part 3 question 1.
                int currentChildIndex = 0;
                for (NewExamQuestionBean.PaperShowBean.QuestionsBean childQuestion : questions) {
                    String childQuestionId = childQuestion.getQuestionID();
                    // The parent's question id must not be null here, or equals throws.
                    if (childQuestion.getParent() != null && !questionNumberMap.containsKey(childQuestionId)
                            && questionBean.getParent().getQuestionID().equals(childQuestion.getParent().getQuestionID())) {
                        // The type check runs only for an unnumbered sibling, so a child whose
                        // siblings were all numbered earlier never starts a new part.
                        if (preTypeName == null || !preTypeName.equals(currentTypeName)) {
                            preTypeName = currentTypeName;
                            globalPartIndex++;
                            globalQuestionNumber = 1;
                        }

                        currentChildIndex++;
                        QuestionArray questionArray = new QuestionArray();
                        questionArray.setQuestionId(childQuestionId);
                        questionArray.setPartName(preTypeName);
                        questionArray.setChildIndex(currentChildIndex);
                        questionArray.setPartIndex(globalPartIndex);
                        questionArray.setQuestionIndex(globalQuestionNumber);

                        questionNumberMap.put(childQuestionId, questionArray);
                    }
                }
            } else {
                if (preTypeName == null || !preTypeName.equals(currentTypeName)) {
                    preTypeName = currentTypeName;
                    globalPartIndex++;
                    globalQuestionNumber = 1;
                }

                QuestionArray questionArray = new QuestionArray();
                questionArray.setQuestionId(currentQuestionId);
                questionArray.setPartName(preTypeName);
                questionArray.setChildIndex(0);
                questionArray.setPartIndex(globalPartIndex);
                questionArray.setQuestionIndex(globalQuestionNumber);

                // A repeated top-level id is put again and replaces the earlier entry with the
                // current counters.
                questionNumberMap.put(currentQuestionId, questionArray);
            }
        }

        return questionNumberMap;
    }

    /** 把一个 map 按题型序号排序后转成题型数组 */
    public static ExamPartBean[] buildSortedQuesParts(HashMap<String, QuestionArray> questionNumberMap, HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionBeanMapById){
        // With a null map the list stays empty and an empty array comes back.
        ArrayList<QuestionArray> list = new ArrayList<>();
        if (questionNumberMap != null) {
            for (Map.Entry entry : questionNumberMap.entrySet()) {
                list.add((QuestionArray) entry.getValue());
            }

            // Collections.sort is stable, but the values come from a HashMap, so the order inside
            // one part is not fixed; only the grouping by part is, which is what buildQuesParts
            // needs.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    QuestionArray q1 = (QuestionArray) o1;
                    QuestionArray q2 = (QuestionArray) o2;
                    return q1.getPartIndex() - q2.getPartIndex();
                }
            });
        }

        return buildQuesParts(list, questionBeanMapById);
    }

    /** 把已经排序好的题目 按照题型分组 */
    public static ExamPartBean[] buildQuesParts(ArrayList<QuestionArray> sortedQuestions, HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionBeanMapById){
        // Questions of one part must be consecutive, because each change of partIndex opens a new
        // ExamPartBean and a part split in two would yield two entries. index points at the last
        // part added, which the else branch updates in place. A score that is not a number makes
        // parseFloat throw NumberFormatException.
        ArrayList<ExamPartBean> quessParts = new ArrayList<>();

        if (sortedQuestions != null) {
            int prePartIndex = -1;
            int quesPartCount = 0;
            float quesPartScore = 0;
            int index = -1;
            for (QuestionArray questionArray : sortedQuestions) {
                int curPartIndex = questionArray.getPartIndex();
                if (curPartIndex != prePartIndex) {
                    prePartIndex = curPartIndex;
                    quesPartCount = 1;
                    quesPartScore = 0;
                    // Every id must be in questionBeanMapById, or get returns null and this
                    // throws. An empty score counts as 0.
                    if (!StringUtils.isEmpty(questionBeanMapById.get(questionArray.getQuestionId()).getScore())) {
                        quesPartScore = Float.parseFloat(questionBeanMapById.get(questionArray.getQuestionId()).getScore());
                    }

                    ExamPartBean quesPart = new ExamPartBean();
                    quesPart.setName(questionArray.getPartName());
                    quesPart.setScore(quesPartScore);
                    quesPart.setQuestionCount(quesPartCount);
                    quessParts.add(quesPart);
                    index++;
                } else {
                    // Later questions in a part add their score, an empty one counting as 0. For
                    // example, scores "2", "2", "1.5" give a part score of 5.5 and a count of 3.
                    if (!StringUtils.isEmpty(questionBeanMapById.get(questionArray.getQuestionId()).getScore())) {
                        quesPartScore += Float.parseFloat(questionBeanMapById.get(questionArray.getQuestionId()).getScore());
                    }
                    quesPartCount++;
                    ExamPartBean quesPart = quessParts.get(index);
                    quesPart.setQuestionCount(quesPartCount);
                    quesPart.setScore(quesPartScore);
                }
            }
        }
        return quessParts.toArray(new ExamPartBean[quessParts.size()]);
    }

    /** 构建题型 */
    public static HashMap<String, QuestionArray> buildTypeIndexMap(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        // Every question gets part index 0 and childIndex 0, and questionIndex counts list entries
        // from 1. The part name is the type name that getQuesTypeName gives for the view type. A
        // repeated id overwrites its entry with the later number, so for ids A, A, B the number 1
        // goes unused.
        HashMap<String, QuestionArray> questionNumberMap = new HashMap<>();
        if (questions == null || questions.size() == 0) {
            return questionNumberMap;
        }

        String preTypeName = null;
        int globalQuestionNumber = 0;

        // 配置当前该题型的题号
        for (int i = 0; i < questions.size(); i++) {
            globalQuestionNumber++;

            String currentTypeName = QuestionUtils.getQuesTypeName(questions.get(i).getQuesViewType() + "");
            String currentQuestionId = questions.get(i).getQuestionID();

            if (preTypeName == null || !preTypeName.equals(currentTypeName)) {
                preTypeName = currentTypeName;
            }

            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(currentQuestionId);
            questionArray.setPartName(preTypeName);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(0);
            questionArray.setQuestionIndex(globalQuestionNumber);

            questionNumberMap.put(currentQuestionId, questionArray);
        }

        return questionNumberMap;
    }

    /** 把题目生成一个 map */
    public static HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> mapQuestionsById(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions){
        // If an id repeats, the later question replaces the earlier one; a null or empty list
        // gives an empty map.
        HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionBeanMapById = new HashMap<>();
        if(!ListUtil.isEmpty(questions)){
            for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : questions) {
                questionBeanMapById.put(question.getQuestionID(), question);
            }
        }
        return questionBeanMapById;
    }

    /** 去除重复的题目id */
    public static ArrayList<String> distinctQuestionIds(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> allQuestion){
        // Keeps first-occurrence order; contains scans the list, so the cost grows with the square
        // of the list size.
        ArrayList<String> allQuestionIds = new ArrayList<>();
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean questionsBean : allQuestion) {
            if (!allQuestionIds.contains(questionsBean.getQuestionID())) {
                allQuestionIds.add(questionsBean.getQuestionID());
            }
        }
        return allQuestionIds;
    }

    /** 把子题的个数写到map上 */
    public static HashMap<String, Integer> countChildrenByParent(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions){
        HashMap<String, Integer> parentQuestionCount = new HashMap<>(); //保存父题id及其子题个数
        ArrayList<Integer> childrenQuestionIds = new ArrayList<>();

        // region 找出所有子题的父题id
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean questionBean : questions) {
            // A parent id of "0" or an empty one marks a top-level question; any other value must
            // parse as an integer, or Integer.valueOf throws NumberFormatException.
            if (!"0".equals(questionBean.getParentID()) && StringUtil2.isNotEmpty(questionBean.getParentID())) {
                Integer newInt = Integer.valueOf(questionBean.getParentID()); //如果parentid为0则属于大题目
                childrenQuestionIds.add(newInt);
            }
        }
        // endregion

        // region 计算每个大题下的小题个数
        if (childrenQuestionIds.size() > 0) {
            // Each parent id not yet counted gets its first occurrence plus all later matches.
            // Example: parent ids 7, 9, 7 give {"7": 2, "9": 1}. Keys come from the parsed int, so
            // "07" is stored as "7".
            for (int i = 0; i < childrenQuestionIds.size(); i++) {
                int parentId = childrenQuestionIds.get(i);
                int count = 1;
                if (!parentQuestionCount.containsKey(String.valueOf(parentId))) {
                    for (int j = i + 1; j < childrenQuestionIds.size(); j++) {
                        if (childrenQuestionIds.get(i).equals(childrenQuestionIds.get(j))) {
                            count++;
                        }
                    }

                    parentQuestionCount.put(String.valueOf(parentId), count);
                }
            }
        }
        // endregion

        return parentQuestionCount;
    }

    // endregion

    // region 题型判断

    // 获取题型名称
    public static String getQuesTypeName(String deaType) {
        // Codes 1 to 4 have their own names; any other number, and text that does not parse (null
        // included), falls back to the default name.
        String typeName = "综合题";
        try {
            Integer typeByte = Integer.parseInt(deaType);
            switch (typeByte) {
                case 1:
                    typeName = "单项选择题";
                    break;
                case 2:
                    typeName = "多项选择题";
                    break;
                case 3:
                    typeName = "判断题";
                    break;
                case 4:
                    typeName = "简答题";
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return typeName;
    }

    /**
     * These codes match getQuesTypeName: 1 single choice, 2 multiple choice, 3 judgment.
     */
    public static boolean isJudgeType(int viewType) {
        return viewType == 3;
    }

    public static boolean isMultipleChoice(int viewType) {
        return viewType == 2;
    }

    public static boolean isSingleChoice(int viewType) {
        return viewType == 1;
    }

    // endregion

    // region 问题回答判断
    public static boolean isAnswered(UserAnswer2 userAnswer) {
        if (userAnswer.isZhuGuanQues()) {
            //如果是主观题,判断是否已经评分
            String userScore = userAnswer.getUserScore() + "";
            return !StringUtil2.isBlank(userAnswer.getUserAnswer())
                    && (!StringUtil2.isBlank(userScore) || userAnswer.getUserScore() == 0 || userAnswer.getUserScore() == 0.00f);
        } else {
            // An objective question counts as answered as soon as its answer is not blank.
            return !StringUtil2.isBlank(userAnswer.getUserAnswer());
        }
    }

    // endregion
}

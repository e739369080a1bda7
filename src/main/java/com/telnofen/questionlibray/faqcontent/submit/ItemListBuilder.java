/*
 * Fills a caller-supplied list of FaqDetailResponse display rows for one question, choosing the
 * rows from the viewer's role and the question's status and type codes. The constructor does all
 * the work: it registers with the default EventBus, reads ansAcceptFlag, questionType and the
 * asker id, and dispatches to the asker, answerer or guest path. Each path adds a header row and a
 * question row, then answer, submit-form or message rows. Alongside the rows it posts tagged
 * EventBus events such as show_share_btn, show_paybtn, show_submit_answer, show_reanswer and
 * can_load_answer. release() undoes the registration and clears all fields.
 */
package com.telnofen.questionlibray.faqcontent.submit;

import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.model.FaqBasicResponse;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 列表项构造器
 *
 */
public class ItemListBuilder {

    private FaqBasicResponse detail;
    private List<FaqDetailResponse> items;
    /**
     * Holds "asker" or "answer", or stays null for guests and when the question is absent; it is
     * copied into every built row, so it must be set before any show method runs.
     */
    private String userIdentify;
    /**
     * The question's ansAcceptFlag status code, used as the switch key on every path.
     */
    private String acceptFlag;
    private String questionType;

    public ItemListBuilder(FaqBasicResponse detail, List<FaqDetailResponse> items) {
        // Registration happens before the null check, so even an early return leaves the object
        // registered until release() is called.
        EventBus.getDefault().register(this);
        this.detail = detail;
        this.items = items;

        // With no question, the list is left untouched and the role and status fields stay null.
        if (detail.getFaqQuestion() == null) return;

        acceptFlag = detail.getFaqQuestion().getAnsAcceptFlag();
        questionType = detail.getFaqQuestion().getQuestionType();
        String askUserID = detail.getFaqQuestion().getAskUserID();
        // 显示相应的身份
        if (UserSession.isLoggedIn()) {
            if (askUserID.equals(UserSession.userId)) {
                userIdentify = "asker";
                showAskerItems();
            } else {
                userIdentify = "answer";
                showAnswerItems();
            }
        } else {
            // Guests get no role, so their rows carry a null userIdentify.
            showGuestItems();
        }
    }

    /*
     * 问题提问者
     */
    private void showAskerItems() {
        items.add(buildHeaderItem(detail));
        items.add(buildQuestionItem(detail));

        //問題狀態
        switch (acceptFlag) {
            // Status "1" adds a waiting message by type: types 3 and 1 get the generic text, type
            // 2 gets the expert text, and any other type adds no third row.
            case "1" :
                if ("3".equals(questionType) || "1".equals(questionType)) {
                    items.add(buildMessageItem("问题正在回答中..."));
                } else if ("2".equals(questionType)) {
                    items.add(buildMessageItem("本题已指定认证专家来回答，等待回答中"));
                }
                break;
            case "6" :
                items.add(buildMessageItem("问题已被婉拒"));
                break;
            // Status "3" has no statements of its own and falls through to "4", so both show
            // answers and request the share button for types 3 and 2.
            case "3" :

            case "4" :
                items.add(buildAnswerItem());
                if ("3".equals(questionType) || "2".equals(questionType)){
                    EventBus.getDefault().post(0,"show_share_btn");
                }
                break;
            // Any other status, such as "2" or "5", shows answers without the share event.
            default :
                items.add(buildAnswerItem());
                break;
        }
    }


    /**
     * 问题回答者
     */
    private void showAnswerItems() {
        items.add(buildHeaderItem(detail));
        items.add(buildQuestionItem(detail));

        switch (acceptFlag) {
            case "1":
                showPendingItems();
                break;
            case "3":
            case "4":
            case "5":
                String freeBrowse = detail.getFaqQuestion().getFreeBrowse();
                String browseCost = detail.getFaqQuestion().getBrowseCost();
                // In statuses 3 to 5, type 3 answers are open to everyone and come with a share
                // button; types other than 3 and 2 add no row here.
                if ("3".equals(questionType)){
                    items.add(buildAnswerItem());
                    EventBus.getDefault().post(0,"show_share_btn");
                } else if ("2".equals(questionType)) {
                    // userIdentify is always "answer" on this path, so this test reduces to
                    // whether the viewer is the expert the question was addressed to
                    // (askedUserID); that expert always sees the answers.
                    if ("answer".equals(userIdentify) && UserSession.userId.equals(detail.getFaqQuestion().getAskedUserID())){
                        items.add(buildAnswerItem());
                    } else if ("0".equals(freeBrowse)) {
                            //未开启限时免费
                        if ("1".equals(detail.getFaqQuestion().getPayFlag())){
                            items.add(buildAnswerItem());
                        } else if("2".equals(questionType)) {
                            EventBus.getDefault().post(browseCost,"show_paybtn");
                        }
                    } else {
                        // Any freeBrowse value other than "0", null included, shows the answers.
                        items.add(buildAnswerItem());
                    }
                }
                break;
            case "6":
               items.add(buildMessageItem("问题已被婉拒"));
                break;
            default:
                // For other statuses, an existing answer ("1") is shown, and complete users of
                // type 2 also get the re-answer event; otherwise the viewer is handled like status
                // "1".
                if ("1".equals(detail.getFaqQuestion().getIsAnswer())) {
                    items.add(buildAnswerItem());
                    if (UserSession.isComplete && "2".equals(questionType)) {
                        EventBus.getDefault().post(0, "show_reanswer");
                    }
                } else {
                    showPendingItems();
                }
                break;
        }
    }


    /**
     * 问题的游客
     */
    private void showGuestItems() {
        items.add(buildHeaderItem(detail));
        items.add(buildQuestionItem(detail));


        // Guests with statuses 1, 6 and 2 get the submit form; statuses 3 to 5 follow the answerer
        // rules without the payFlag and addressed-expert checks; any other status adds only the
        // header and question rows.
        switch (acceptFlag) {
            case "1":
            case "6":
            case "2":
                EventBus.getDefault().post(0, "show_submit_answer");
                items.add(buildSubmitItem());
                break;
            case "5":
            case "4":
            case "3":
                String freeBrowse = detail.getFaqQuestion().getFreeBrowse();
                String browseCost = detail.getFaqQuestion().getBrowseCost();
                if ("3".equals(questionType)){
                    items.add(buildAnswerItem());
                    EventBus.getDefault().post(0,"show_share_btn");
                } else if ("2".equals(questionType)) {
                    if ("0".equals(freeBrowse)) {
                        //未开启限时免费
                        EventBus.getDefault().post(browseCost,"show_paybtn");
                    } else {
                        items.add(buildAnswerItem());
                    }
                }
                break;
        }
    }

    /**
     * 根据问题类型显示提交回答界面或提示信息
     */
    private void showPendingItems() {

        // Type 3 and any type other than 2 open the submit form; for type 2 only the addressed
        // expert gets it, and everyone else sees a message chosen by whether the status is "2".
        if ("3".equals(questionType)){
            items.add(buildSubmitItem());
            EventBus.getDefault().post(0, "show_submit_answer");
        } else if ("2".equals(questionType)) {
            if (UserSession.userId.equals(detail.getFaqQuestion().getAskedUserID())) {
                items.add(buildSubmitItem());
                EventBus.getDefault().post(0, "show_submit_answer");
            } else if ("2".equals(acceptFlag)) {
                items.add(buildMessageItem("本题已由指定认证专家回答，等待系统采纳中"));
            } else {
                items.add(buildMessageItem("本题已指定认证专家来回答，等待回答中"));
            }
        } else {
            items.add(buildSubmitItem());
            EventBus.getDefault().post(0, "show_submit_answer");
        }
    }


    /**
     * 生成头部显示item
     */
    private FaqDetailResponse buildHeaderItem(FaqBasicResponse detail) {
        // The builders each set a single showType: 0 header, 1 question, 2 answers, 3 submit form,
        // 4 message.
        FaqDetailResponse item = new FaqDetailResponse();
        item.setUserIdentify(userIdentify);
        item.setShowType(0);
        item.setTopicLibs(detail.getTopicLibs());
        return item;
    }

    /**
     * 生成问题显示Item
     */
    private FaqDetailResponse buildQuestionItem(FaqBasicResponse detail) {
        FaqDetailResponse item = new FaqDetailResponse();
        item.setUserIdentify(userIdentify);
        item.setShowType(1);
        item.setFaqQuestion(detail.getFaqQuestion());
        return item;
    }

    /**
     * 生成问题提交回答显示item
     */
    private FaqDetailResponse buildSubmitItem() {
        FaqDetailResponse item = new FaqDetailResponse();
        item.setShowType(3);
        item.setFaqQuestion(detail.getFaqQuestion());
        item.setUserIdentify(userIdentify);
        return item;
    }

    /**
     * 生成回答显示item
     */
    private FaqDetailResponse buildAnswerItem() {
        FaqDetailResponse item = new FaqDetailResponse();
        item.setShowType(2);
        item.setFaqAnswers(detail.getFaqAnswers());
        item.setFaqQuestion(detail.getFaqQuestion());
        item.setUserIdentify(userIdentify);
        // Every answer row posts can_load_answer with 1, so each path that shows answers also
        // emits this event.
        EventBus.getDefault().post(1, "can_load_answer");
        return item;
    }

    private FaqDetailResponse buildMessageItem(final String message) {
        FaqDetailResponse item = new FaqDetailResponse();
        item.setShowType(4);
        item.setFaqQuestion(detail.getFaqQuestion());
        item.setMsg(message);
        item.setUserIdentify(userIdentify);
        return item;
    }

    /**
     * Unregisters from the EventBus and drops every reference; after this the builder holds no
     * list and no question.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        detail = null;
        items = null;
        userIdentify = null;
        acceptFlag = null;
        questionType=null;
    }
}

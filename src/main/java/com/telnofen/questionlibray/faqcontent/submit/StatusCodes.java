/*
 * Maps question status and type code strings to yes or no answers for the screen logic.
 */
package com.telnofen.questionlibray.faqcontent.submit;

/**
 * 问题状态码
 *
 */

public class StatusCodes {

    /**
     * 判断全体用户是否可以提问或追问
     */

    public static boolean isQuestionOpen(String ansAcceptFlag){
        // Only "1" and "2" count as open; "3", "4", "6" and any other code give false.
        switch (ansAcceptFlag) {
            case "1":
            case "2":
               return true;
            case "3":
                return false;
            case "4":
            case "6":
                return false;
        }
        return false;
    }


    /**
     * 判断问题是否需要支付
     */
    public static boolean isPayRequired(String ansAcceptFlag) {
        // Only status "2" requires payment.
        switch (ansAcceptFlag) {
            case "2":
                return true;
        }
        return false;
    }

    /**
     * 判断是否为专家类型
     */
    public static boolean isExpertType(String questionType) {
        // Calling equals on the constant keeps a null type from throwing; null gives false.
        return "2".equals(questionType);
    }

}

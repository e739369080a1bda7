/*
 * Groups nine static String fields, each initialised to its own field name, so other code can
 * share these names from one place.
 */
package com.obdera.accmobile.coursenew.keys;

public class ExtraKeys {
    public static String continueEntry = "continueEntry";
    public static String score = "score";
    public static String phoneNumber = "phoneNumber";
    public static String bankName = "bankName";
    public static String cardCode = "cardCode";
    public static String continueStudy = "continueStudy";
    public static String courseUpgrade = "courseUpgrade";
    public static String position = "position";
    public static String showQuestionPage = "showQuestionPage";
}

/*
 * Filled by Parser.parseShakePhone: value is null when absent, the other strings are empty, and
 * enable is true only for "1".
 */
package com.obdera.accmobile.home.entity;

/**
 * The result of one shake. shakeCode: 0 nothing, 1 a question, 2 coins (value), 3 a nearby
 * user's card, 4 a teacher's word, 5 a study card (value).
 */
public class ShakeBean {
    public int shakeCode;
    public String value;
    public String userid;
    public String username;
    public String iconUrl;
    public String gender;
    public String createtime;
    public boolean enable;
    public String teacherWord;
}

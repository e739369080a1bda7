package com.android.volley.ex;

/**
 * Values begin with '@' and are compared by reference in IpGetter, so BaseVolleyApplication.domain should be assigned
 * one of these constants directly.
 */
public interface VolleyDoamin {
    String CHINAACC = "@domain1.example";
    String CNEDU = "@domain2.example";
    String ITAT = "@domain3.example";
    String ZIKAO = "@domain4.example";
    String CHINALAWEDU = "@domain5.example";
    String G12E = "@domain6.example";
    String FOR68 = "@domain7.example";
    String CHINATAT = "@domain8.example";
    String MED66 = "@domain9.example";
    String JIANSHE99 = "@domain10.example";

}

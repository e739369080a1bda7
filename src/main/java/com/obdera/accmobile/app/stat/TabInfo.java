/*
 * Plain holder for one tab: title, fragment, url and an integer type, as public fields with no
 * logic.
 */
package com.obdera.accmobile.app.stat;

import android.support.v4.app.Fragment;

/**
 * tab信息
 */

public class TabInfo {

    public String title;

    public Fragment fragment;

    public String url;

    public int type;
}

/*
 * Stores the e-book reader's display options (brightness, night mode, theme, text size, page-turn
 * mode) in the SharedPreferences held by SettingsBase, one key per option. Setters write with
 * commit(), so the value is saved before they return, and getters fall back to fixed defaults when
 * a key is absent. SettingsBase.init must have set the static preferences field first, because
 * every method here reads it.
 */
package com.obdera.accmobile.ebook.date;

import android.content.SharedPreferences;

/**
 * 阅读配置文件
 */
public class ReadSettings extends SettingsBase {
    protected static ReadSettings instance;

    /**
     * Created on the first call and the same object is returned afterwards; the state lives in the
     * static preferences, not in the instance.
     */
    public static ReadSettings getInstance() {
        if (instance == null) {
            instance = new ReadSettings();
        }
        return instance;
    }

    public void setBrightness(int brightness) {
        // Each setter opens its own editor and commits one key, so values saved by separate
        // setters are written separately.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Brightness", brightness);
        editor.commit();
    }

    public void setNightModel(boolean nightModel) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("nightModel", nightModel);
        editor.commit();
    }

    public void setReadTheme(int readTheme) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ReadTheme", readTheme);
        editor.commit();
    }

    public boolean isNightModel() {
        return preferences.getBoolean("nightModel", false);
    }

    public int getBrightness() {
        // A brightness that was never saved reads as 50.
        return preferences.getInt("Brightness", 50);
    }

    public void setReadTextSize(int readTextSize) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ReadTextSize", readTextSize);
        editor.commit();
    }

    public int getReadTheme() {
        return preferences.getInt("ReadTheme", 0);
    }

    public void setModelOfTurnPage(int modelOfTurnPage) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ModelOfTurnPage", modelOfTurnPage);
        editor.commit();
    }

    public int getReadTextSize() {
        // Unset text size reads as 18; the defaults below are 1 for text style, 80 for line
        // spacing and 2 for turn-page mode.
        return preferences.getInt("ReadTextSize", 18);
    }


    public int getReadTextStyle() {
        return preferences.getInt("ReadTextStyle", 1);
    }

    public int getLineSpacing() {
        return preferences.getInt("LineSpacing", 80);
    }

    public int getModelOfTurnPage() {
        return preferences.getInt("ModelOfTurnPage", 2);
    }

}

/*
 * Lazily created singleton over AppStateStore's prefs; reads paper text size (default 100) and
 * background colour (default #ecedee), and writes the proxy-play flag.
 */
package com.obdera.classroom.cdelplayer;

import com.obdera.startup.appstate.AppStateStore;

public class PlayerSettings extends AppStateStore {

    public static PlayerSettings getInstance5() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    public int getPaperTextSize() {
        return getPrefs().getInt("paper_text_size", 100);
    }

    public String getBackgroundColor() {
        return getPrefs().getString("background_color", "#ecedee");
    }

    public void setProxyPlay(boolean bool) {
        getPrefs().saveBoolean("proxy_play", bool);
    }

    private static PlayerSettings instance;
}

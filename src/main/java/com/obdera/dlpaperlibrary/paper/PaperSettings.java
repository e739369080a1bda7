/*
 * Keeps the handout view's font size and day/night choice in preferences through a lazily created
 * singleton. The holder class is loaded on the first getInstance call, which creates the one
 * instance thread-safely. Font size defaults to 100 and day/night mode to enabled.
 */
package com.obdera.dlpaperlibrary.paper;

import com.obdera.common.PreferenceStore;

public class PaperSettings extends PreferenceStore {

    private PaperSettings() {
    }

    public static PaperSettings getInstance() {
        return SettingsHolder.INSTANCE;
    }

    private static final class SettingsHolder {
        private static final PaperSettings INSTANCE = new PaperSettings();
    }

    public int getFontSize() {
        return getInt("dlPlayerPaperFontSize", 100);
    }

    public void setFontSize(int fontSize) {
        putInt("dlPlayerPaperFontSize", fontSize);
    }

    public boolean isDayNightEnabled() {
        return getBoolean("dlPlayerPaperDayNightTag", true);
    }

    public void setDayNightEnabled(boolean dayNightEnabled) {
        putBoolean("dlPlayerPaperDayNightTag", dayNightEnabled);
    }
}

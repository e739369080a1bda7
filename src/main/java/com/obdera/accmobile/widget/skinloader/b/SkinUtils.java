/*
 * Persists and reads the current skin identifier through SkinSettings under one fixed key. When
 * the key is unset it falls back to "default".
 */
package com.obdera.accmobile.widget.skinloader.b;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.widget.skinloader.a.SkinSettings;

public class SkinUtils {

	public static String getCurrentSkin() {
        return SkinSettings.getInstance(ModelApplication.getAppContext())
                .getSetting(
                        "com.pritaren.qtk.zjjjs.CUSTOM_SKIN_IDENTIFIER",
                        "default");
	}

	public static void setCurrentSkin(String string) {
        SkinSettings.getInstance(ModelApplication.getAppContext())
                .setSetting2(
                        "com.pritaren.qtk.zjjjs.CUSTOM_SKIN_IDENTIFIER",
                        string);
    }

    public static boolean isDefaultSkin() {
        // True both when "default" was stored and when nothing was stored yet.
        return "default".equals(getCurrentSkin());
    }
}

/*
 * Alternative storage that PlayerSettings uses instead of SharedPreferences; each read returns the
 * given default when a key is absent.
 */
package com.obdera.dlplayer;

public interface SettingsDelegate {
    float readFloat(String key, float def);

    void writeFloat(String key, float value);

    int readInt(String key, int def);

    void writeInt(String key, int value);

    boolean readBoolean(String key, boolean def);

    void writeBoolean(String key, boolean value);
}

// Stand-in for Tencent MMKV's com.tencent.mmkv.MMKV: one properties file per id under the root directory.
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static final Map<String, MMKV> opened = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String initialize(String dir) {
        new File(dir).mkdirs();
        rootDir = dir;
        return rootDir;
    }

    /**
     * This stub ignores the mode, so MULTI_PROCESS_MODE shares nothing across processes as real
     * MMKV does.
     */
    public static synchronized MMKV mmkvWithID(String id, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = opened.get(rootDir + "/" + id);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, id));
            opened.put(rootDir + "/" + id, kv);
        }
        return kv;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Boolean.parseBoolean(v);
    }

    public synchronized int getInt(String key, int defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Integer.parseInt(v);
    }

    public synchronized float getFloat(String key, float defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Float.parseFloat(v);
    }

    public boolean putBoolean(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean putFloat(String key, float value) {
        return put(key, String.valueOf(value));
    }

    private synchronized boolean put(String key, String value) {
        values.setProperty(key, value);
        // This stub rewrites the whole file on every put, where real MMKV appends to a
        // memory-mapped file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

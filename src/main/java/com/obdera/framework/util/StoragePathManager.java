/*
 * Lists the mounted storage volumes, split into non-removable (internal) and removable (external)
 * mount paths, by calling StorageManager and StorageVolume methods through reflection. One shared
 * instance is built on the first getInstance call and loads the volumes once in its constructor.
 * When reflection fails or no StorageManager exists, the primary external storage directory is
 * used as the internal path. Callers read the first path of each kind, or both together, through
 * the getters.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StoragePathManager {

    private String currentPath = null;
    /**
     * Mount paths in volume-list order; the getters only ever read the head of each queue.
     */
    private ConcurrentLinkedQueue<String> internalPaths = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<String> externalPaths = new ConcurrentLinkedQueue<>();

    /**
     * On finalization both queues are emptied and the shared instance reference is cleared under
     * the same class lock getInstance uses.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        synchronized(StoragePathManager.class) {
            internalPaths.clear();
            externalPaths.clear();
            instance = null;
        }
    }

    private static StoragePathManager instance;

    /**
     * Creates the shared instance on first use under the class lock; the context matters only on
     * that first call, later calls ignore it.
     */
    public static StoragePathManager getInstance(Context context) {

        synchronized(StoragePathManager.class) {
            if(null == instance)
                instance = new StoragePathManager(context);
            return instance;
        }
    }

    public StoragePathManager(Context context) {
        loadStorageVolumes(context);
    }

    private void loadStorageVolumes(Context context) {

        StorageManager fMgr = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if(fMgr != null) {
            try {
                // Any reflection failure below lands in a catch block that adds the fallback path
                // instead.
                Class<?> tmpClass = Class.forName("android.os.storage.StorageVolume");
                Method fGetVolumeList = fMgr.getClass().getMethod("getVolumeList");
                Method fGetVolumeState = fMgr.getClass().getMethod("getVolumeState",String.class);
                Method fIsRemovable = tmpClass.getMethod("isRemovable");
                Method fGetPath = tmpClass.getMethod("getPath");

                Object[] results = (Object[]) fGetVolumeList.invoke(fMgr);
                if(null != results && results.length > 0) {
                    int count = results.length;
                    // The queues are cleared only once a non-empty volume list arrives; an empty
                    // list adds nothing, so the getters return null and selectCurrentPath uses the
                    // external storage directory.
                    internalPaths.clear();
                    externalPaths.clear();
                    for(int i = 0; i < count; ++i) {
                        String path = (String) fGetPath.invoke(results[i]);
                        boolean bRemovable = false;
                        bRemovable = (Boolean) fIsRemovable.invoke(results[i]);

                        // Volumes with no path, or not in MEDIA_MOUNTED state such as an unmounted
                        // or read-only card, are skipped.
                        if(TextUtils.isEmpty(path)) {
                            continue;
                        }
                        String state = (String) fGetVolumeState.invoke(fMgr, path);
                        if(null == state || !state.equals(Environment.MEDIA_MOUNTED)) {
                            continue;
                        }

                        if(bRemovable)
                            externalPaths.add(path);
                        else
                            internalPaths.add(path);
                    }
                }
            } catch (ClassNotFoundException e) {
                // If a failure happens midway, volumes already sorted stay in the queues and the
                // fallback path is appended to the internal queue after them.
                addFallbackPath();
            } catch (NoSuchMethodException e) {
                addFallbackPath();
            } catch (IllegalArgumentException e) {
                addFallbackPath();
            } catch (IllegalAccessException e) {
                addFallbackPath();
            } catch (InvocationTargetException e) {
                addFallbackPath();
            }
        }
        else {
            addFallbackPath();
        }
        selectCurrentPath();
    }

    private void addFallbackPath() {
        internalPaths.add(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Prefers the first internal path, then the first external one, then the primary external
     * storage directory, so currentPath is set even when both queues are empty.
     */
    private void selectCurrentPath() {
        if(!internalPaths.isEmpty())
            currentPath = internalPaths.peek();
        else if(!externalPaths.isEmpty())
            currentPath = externalPaths.peek();
        else
            currentPath = Environment.getExternalStorageDirectory().getPath();
    }

    public String getInternalPath() {
        return internalPaths.peek();
    }

    public String getExternalPath() {
        return externalPaths.peek();
    }

    /**
     * Returns at most two entries, internal first, leaving out a kind that has none; an empty
     * array means no path of either kind.
     */
    public String[] getStoragePaths() {
        String internalPath = getInternalPath();
        String externalPath = getExternalPath();
        List<String> paths = new ArrayList<>();
        if(null != internalPath)
            paths.add(internalPath);
        if(null != externalPath)
            paths.add(externalPath);
        String[] strings = new String[paths.size()];
        return paths.toArray(strings);
    }

    // 仅当路径不存在且能新建文件时返回true
    public static boolean canCreateFile(String path) {
        // True only when nothing exists at path and createNewFile succeeds; the probe file is
        // deleted again. An existing file gives false even if writable, and a missing parent
        // directory or other IOException is caught and gives false.
        boolean result = false;
        if(null != path) {
            File f = new File(path);
            if (!f.exists()) {
                try {
                    result = f.createNewFile();
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}

/*
 * Buffers tracked objects in memory, writes them to storage from time to time, and then uploads
 * them. All of this runs on one background HandlerThread, so the maps are touched from a single
 * thread. track posts an object, the subclass's convert turns it into a key, and the object is
 * stored in the write map, replacing any earlier object with the same key. A flush swaps the write
 * map for the other map, then hands the old one to persistExpired and clears it. Flushes are
 * spaced one second apart and uploads thirty seconds apart, unless requestUpload asks for an
 * immediate run.
 */
package com.obdera.accmobile.app.tracker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;
import com.obdera.framework.util.SafeHandler;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTracker implements TrackerHandler {
    protected HashMap<Object, Object> mapOne;
    protected HashMap<Object, Object> mapTwo;
    /**
     * writeMap always points at mapOne or mapTwo and receives new entries; staleMap is the map
     * being persisted during a flush.
     */
    protected HashMap<Object, Object> writeMap;
    protected HashMap<Object, Object> staleMap;

    protected long lastFlushTime = 0;
    protected long lastUploadTime = 0;
    /**
     * Counts flushes and uploads that are scheduled but have not yet run. While a count is
     * nonzero, no further one is scheduled unless immediate is set.
     */
    private AtomicInteger pendingFlushes = new AtomicInteger(0);
    private AtomicInteger pendingUploads = new AtomicInteger(0);
    private FlushTask flushTask;
    private UploadTask uploadTask;
    /**
     * Set by requestUpload to force zero delays and skip the pending checks, and cleared after
     * each scheduling pass.
     */
    private boolean immediate = false;

    public BaseTracker() {
        initMaps();
        initThread();
    }

    private void cacheObject(int eventId, Object data) {
        Object key = convert(data);
        if (key != null) {
            // Objects whose convert result is null are dropped.
            writeMap.put(key, data);
            scheduleFlush();
            scheduleUpload(null);
            immediate = false;
        }
    }

    // 100: track an object, 101: flush, 102: upload
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 100:
                cacheObject(msg.arg1, msg.obj);
                break;
            case 101:
                scheduleFlush();
                break;
            case 102:
                processObject(msg.obj);
                break;
            default:
                break;
        }
    }

    private void finishUpload(SyncHistoryRequest.Listener listener) {
        upload(listener);
        pendingUploads.decrementAndGet();
        lastUploadTime = System.currentTimeMillis();
    }

    private void scheduleUpload(Object object) {
        if (canUpload()) {
            pendingUploads.incrementAndGet();
            // The delay is 30000 ms minus the time since the last upload, clamped to 0..30000. If
            // the last upload was 10000 ms ago the delay is 20000, and while lastUploadTime is
            // still 0 the first upload runs at once.
            long delay = immediate ? 0 : 30000L - Math.max(0, Math.min(30000L, System.currentTimeMillis() - lastUploadTime));
            SyncHistoryRequest.Listener listener = null;
            if (object != null) {
                try {
                    if (object instanceof SyncHistoryRequest.Listener) {
                        listener = (SyncHistoryRequest.Listener) object;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // One UploadTask instance is reused, so each run uses the listener that was set last
            // before it runs.
            uploadTask.setRecord(listener);
            messageHandler.postDelayed(uploadTask, delay);
        }
        immediate = false;
    }

    private void initMaps() {
        mapOne = new HashMap<>();
        mapTwo = new HashMap<>();
        writeMap = mapOne;
        flushTask = new FlushTask();
        uploadTask = new UploadTask();
    }

    private void initThread() {
        // threadName is set by a field initializer, which has already run when the constructor
        // calls this method.
        thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        messageHandler = new SafeHandler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dispatchMessage(msg);
                return false;
            }
        });
    }

    private void scheduleFlush() {
        if (canFlush()) {
            pendingFlushes.incrementAndGet();
            // The same scheme with 1000 ms: a flush 400 ms ago gives a 600 ms delay.
            long delay = immediate ? 0 : 1000L - Math.max(0, Math.min(1000L, System.currentTimeMillis() - lastFlushTime));
            messageHandler.postDelayed(flushTask, delay);
        }
    }

    public void requestUpload(SyncHistoryRequest.Listener listener) {
        // Set on the calling thread before the message is sent, so the tracker thread sees it when
        // it handles code 102.
        immediate = true;
        Message msg = messageHandler.obtainMessage();
        msg.what = 102;
        msg.obj = listener;
        messageHandler.sendMessage(msg);
    }

    public void track(Object data) {
        if (data == null) {
            return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = 100;
        msg.obj = data;
        messageHandler.sendMessage(msg);
    }

    public boolean canFlush() {
        return immediate || pendingFlushes.get() == 0;
    }

    public void processObject(Object data) {
        // Flush is scheduled before upload because scheduleUpload clears immediate; in the reverse
        // order the flush would wait for its normal delay.
        scheduleFlush();
        scheduleUpload(data);
        immediate = false;
    }

    public boolean canUpload() {
        return immediate || pendingUploads.get() == 0;
    }

    protected void rotateMaps() {
        // FlushTask runs on the tracker thread through messageHandler, so the swap does not race
        // with cacheObject.
        lastFlushTime = System.currentTimeMillis();
        if (writeMap == mapOne) {
            staleMap = mapOne;
            writeMap = mapTwo;
        } else {
            staleMap = mapTwo;
            writeMap = mapOne;
        }
        // persistExpired reads staleMap, so it must run after the swap and before the clear.
        persistExpired();
        staleMap.clear();
        pendingFlushes.decrementAndGet();
        lastFlushTime = System.currentTimeMillis();
    }

    private final class UploadTask implements Runnable {
        private SyncHistoryRequest.Listener pendingRecord;

        public void setRecord(SyncHistoryRequest.Listener record) {
            pendingRecord = record;
        }

        @Override
        public void run() {
            finishUpload(pendingRecord);
        }
    }

    private final class FlushTask implements Runnable {
        @Override
        public void run() {
            rotateMaps();
        }
    }

    public final String threadName = "tracker_thread";
    protected HandlerThread thread;
    protected SafeHandler messageHandler;


}

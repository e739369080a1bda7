/*
 * Wraps an Android Handler so that queued work does not keep its callback or runnables strongly
 * reachable from the message queue. Messages go to the inner handler, which forwards them to a
 * Handler.Callback held there only weakly, while this object's own field keeps that callback
 * alive. Posted runnables are held in a lock-guarded doubly linked list rooted at head, and the
 * queue receives only a WeakRunnable, so each runnable survives only as long as this SafeHandler
 * does and unlinks its node when it runs.
 */
package com.obdera.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 回调对象后, Handler后会自动释放
 */
public class SafeHandler {

    private final WeakCallbackHandler handler;
    private final Handler.Callback callback;

    public SafeHandler() {
        // With no callback, handleMessage drops every message; only posted runnables have any
        // effect.
        callback = null;
        handler = new WeakCallbackHandler();
    }

    public SafeHandler(Handler.Callback callback) {
        this.callback = callback;
        handler = new WeakCallbackHandler(new WeakReference<Handler.Callback>(this.callback));
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        handler = new WeakCallbackHandler(looper, new WeakReference<Handler.Callback>(this.callback));
    }

    public final boolean post(Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final Message obtainMessage() {
        return handler.obtainMessage();
    }

    private WeakRunnable wrapRunnable(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        final RunnableNode node = new RunnableNode(lock, r);
        // Linking the node into the list is what holds the runnable strongly; without it the
        // WeakRunnable could find its target already collected before it runs.
        head.insertAfter(node);
        return node.task;
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        WeakCallbackHandler() {
            callbackRef = null;
        }

        WeakCallbackHandler(WeakReference<Callback> callback) {
            callbackRef = callback;
        }

        WeakCallbackHandler(Looper looper, WeakReference<Callback> callback) {
            super(looper);
            callbackRef = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) {
                // Messages are dropped silently when no callback was given or when it has been
                // collected.
                return;
            }
            final Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef,
                     WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            final Runnable runnable = runnableRef.get();
            final RunnableNode node = nodeRef.get();
            if (node != null) {
                // Unlinking first removes the list's only strong hold on the runnable, so a
                // runnable that has run is released even while this SafeHandler lives on.
                node.unlink(); // allow nodeRef GC
            }
            // A runnable that was already collected makes this a no-op.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * One lock is shared by every node, so insertions and unlinks anywhere in the list never
     * interleave.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Sentinel node with a null runnable; each new node is inserted directly after it, so the list
     * runs newest first.
     */
    final RunnableNode head = new RunnableNode(lock, null);

    static class RunnableNode {

        final Runnable runnable;
        final WeakRunnable task;
        RunnableNode prev;
        RunnableNode next;
        Lock lock;

        public RunnableNode(Lock lock, Runnable r) {
            this.runnable = r;
            this.lock = lock;
            task = new WeakRunnable(new WeakReference<Runnable>(runnable), new WeakReference<RunnableNode>(this));
        }

        public WeakRunnable unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = next = null;
            } finally {
                lock.unlock();
            }
            return task;
        }

        public void insertAfter(RunnableNode candidate) {
            lock.lock();
            try {
                // Example: with head<->A, inserting B gives head<->B<->A; A.prev is moved to B
                // before head.next changes.
                if (next != null) {
                    next.prev = candidate;
                }
                candidate.next = next;
                next = candidate;
                candidate.prev = this;
            } finally {
                lock.unlock();
            }
        }
    }
}

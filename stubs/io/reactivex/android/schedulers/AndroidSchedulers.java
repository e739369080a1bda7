// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers (RxAndroid 2): a Scheduler that runs work on the main Looper.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new MainWorker();
        }
    };

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    private static final class MainWorker extends Scheduler.Worker {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean disposed;

        @Override
        public Disposable schedule(final Runnable run, long delay, TimeUnit unit) {
            if (disposed) return Disposables.disposed();
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // An exception from run is thrown straight on the main thread here, whereas
                    // RxAndroid's worker passes it to RxJavaPlugins.onError.
                    if (!disposed) run.run();
                }
            };
            handler.postDelayed(task, unit.toMillis(Math.max(0, delay)));
            return Disposables.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(task);
                }
            });
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}

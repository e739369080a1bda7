/*
 * Coordinates loading a course handout and its time points, from the network when available and
 * otherwise from files saved earlier, and passes the results to a list of PaperListener objects.
 * init must run first, because it fixes the query, listeners, data source and local store that
 * every later step reads. Network results are validated, saved through PaperLocalStore and, for
 * request type 2, delivered to listeners. A type 2 failure with code 4 makes the init callback
 * switch the query to type 1 and reload. release disposes the running load and ends the listeners.
 */
package com.obdera.dlpaperlibrary.paper;

import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlpaperlibrary.paper.contract.TimeListCallback;
import com.obdera.app.AppContext;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class PaperManager<S extends PaperListener> {

    /**
     * Double-checked locking on a volatile field makes getInstance return one shared instance
     * across threads. The instance is raw-typed, so the listener type is not checked between
     * callers.
     */
    private static volatile PaperManager instance = null;
    private CourseQuery request;
    private PaperDataSource dataSource;
    private PaperLocalStore localStore;
    private List<S> listeners;
    private Disposable subscription;

    private PaperManager() {
    }

    public static PaperManager getInstance() {
        if (instance == null) {
            synchronized (PaperManager.class) {
                if (instance == null) {
                    instance = new PaperManager<>();
                }
            }
        }
        return instance;
    }

    public PaperManager init(CourseQuery request, List<S> listeners, final TimeListCallback callback) {
        this.request = request;
        this.listeners = listeners;
        // The api choice follows the query's current request type, which retry may later change to
        // 1.
        this.dataSource = new PaperDataSource(new PaperDataSourceFactory(request.getRequestType()).create());
        this.localStore = new PaperLocalStore();
        loadPapers(new TimeListCallback() {
            @Override
            public void onError(PaperException e) {
                // Code 4 comes from isValidResponse for type 2 queries. retry starts a type 1
                // load, and the error is still forwarded to the caller.
                if (e != null && e.getErrorCode() == 4) {
                    retry();
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onTimeList(List<TimeNode> list) {
                if (callback != null) {
                    callback.onTimeList(list);
                }
            }
        });
        return this;
    }

    private void loadPapers(TimeListCallback callback) {
        // Any of these being null means init has not run or release has cleared the listeners, and
        // is reported as code 8.
        if (listeners == null || dataSource == null || request == null || localStore == null) {
            if (callback != null) {
                callback.onError(new PaperException(
                        8,
                        "Please first call the init () method to initialize.",
                        "\u52a0\u8f7d\u8bb2\u4e49\u5931\u8d25,\u672a\u521d\u59cb\u5316"));
            }
            return;
        }
        // Network availability alone decides the source; a failed network load does not fall back
        // to the local files.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            loadFromNetwork(callback);
        } else {
            loadFromLocal(callback);
        }
    }

    private void loadFromLocal(TimeListCallback callback) {
        try {
            String html = localStore.readPaperHtml(request.getSavePath(), request.getDecryptKey());
            List<TimeNode> list = localStore.readTimeList(request.getSavePath(), request.getDecryptKey());
            if (listeners == null || listeners.size() == 0) {
                callback.onError(new PaperException(
                        11,
                        "mPaperListeners is empty",
                        "\u8bb2\u4e49\u76d1\u542c\u7684\u96c6\u5408\u4e3a\u7a7a"));
                return;
            }
            // An empty html means nothing is cached, or the path or key was empty, so listeners
            // only get onStart. Otherwise each listener first gets onWarning with the save path,
            // then the html.
            if (StringUtils.isEmpty(html)) {
                for (S listener : listeners) {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            } else {
                for (S listener : listeners) {
                    if (listener != null) {
                        listener.onWarning(request.getSavePath());
                        listener.onHtml(html);
                    }
                }
            }

            // A missing or empty time list ends with onSuccess; a non-empty one goes to the
            // listeners and to the caller's callback instead.
            if (list == null || list.size() == 0) {
                for (S listener : listeners) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            } else {
                for (S listener : listeners) {
                    if (listener != null) {
                        listener.onTimeList(list);
                    }
                    if (callback != null) {
                        callback.onTimeList(list);
                    }
                }
            }

        } catch (PaperException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    private void loadFromNetwork(final TimeListCallback callback) {

        // Disposing the previous subscription first keeps at most one network load feeding these
        // listeners.
        cancelSubscription();

        dataSource.loadPaper(request).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that the next load or release can cancel this one.
                subscription = d;
            }

            @Override
            public void onNext(Object o) {
                handleResponse((Map<String, Object>) o);
            }

            @Override
            public void onError(Throwable e) {
                PaperException paperException;
                if (e instanceof PaperException) {
                    paperException = ((PaperException) e);
                } else {
                    // Errors that are not PaperException, such as network or parse failures, are
                    // wrapped as code 1001 with their text.
                    paperException = new PaperException(
                            1001,
                            "paper unCaptured exception , because : " + e.toString(),
                            "\u8bb2\u4e49\u6a21\u5757\u672a\u6355\u83b7\u7684\u5f02\u5e38");
                }

                if (callback != null) {
                    callback.onError(paperException);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(Map<String, Object> entries) {

                // 判断返回是否异常
                if (!isValidResponse(entries)) {
                    return;
                }

                // 存储到本地
                try {
                    // A save failure is passed to onError but does not stop the listener callbacks
                    // below.
                    localStore.saveEntries(entries, request);
                } catch (PaperException e) {
                    onError(e);
                }

                // 回调
                if (request.getRequestType() == 2) {
                    // Reached only for type 2 queries: type 1 responses, such as those from retry,
                    // are saved but never delivered to listeners. An empty listener list also ends
                    // here.
                    if (listeners == null || listeners.size() <= 0) {
                        return;
                    }
                    for (PaperListener listener : listeners) {
                        if (listener != null) {
                            listener.onHtml((String) entries.get("paper"));
                            listener.onTimeList((List<TimeNode>) entries.get("timelist"));
                        }
                        if (callback != null) {
                            callback.onTimeList((List<TimeNode>) entries.get("timelist"));
                        }
                    }
                }
            }

            private boolean isValidResponse(Map<String, Object> entries) {
                boolean result = true;
                // Worked case: a type 2 query whose parsed map has code "0" reports code 4, the
                // init callback calls retry, and the reload runs as type 1 with a null callback.
                // An invalid type 1 response is dropped with no error.
                if (entries == null || entries.get("code").equals("0")) {
                    if (request != null && request.getRequestType() == 2) {
                        onError(new PaperException(
                                4,
                                "request paper fail",
                                "\u8bf7\u6c42\u8bb2\u4e49\u5931\u8d25"));
                    }
                    result = false;
                }
                return result;
            }

        });

    }

    protected void retry() {
        // Changes the shared query itself, so every later load built from it uses type 1.
        request.setRequestType(1);
        dataSource = new PaperDataSource(new PaperDataSourceFactory(request.getRequestType()).create());
        // No callback is passed, so errors from the retried load reach no caller.
        loadFromNetwork(null);
    }

    public void release() {
        cancelSubscription();
        // After this the listeners are null, so a later load reports code 8 until init runs again.
        if (listeners != null && listeners.size() > 0) {
            for (S listener : listeners) {
                listener.onFinish();
            }
            listeners = null;
        }
    }

    private void cancelSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}

/*
 * Turns a CourseQuery into an asynchronous handout request through a PaperApi, which supplies the
 * host, the path, the request parameters and the parser for the response text. loadPaper wires
 * these into a DecryptingRequest. It returns an Observable that does the work on the io scheduler
 * and delivers the parsed map on the Android main thread.
 */
package com.obdera.dlpaperlibrary.paper;

import com.obdera.dlnet.DecryptingRequest;
import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;
import com.obdera.dlpaperlibrary.paper.contract.PaperApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PaperDataSource {

    private PaperApi listener;

    public PaperDataSource(PaperApi listener) {
        this.listener = listener;
    }

    /**
     * 发起讲义请求
     *
     * @param request 请求对象
     */
    public Observable<Map<String, Object>> loadPaper(CourseQuery request) {

        // A missing api is reported through the Observable as PaperException code 1 rather than
        // thrown, so subscribers see it in onError.
        if (this.listener == null) {
            return Observable.error(new PaperException(
                    1,
                    "requestPaper: mDlPaperListener is null",
                    "\u8bf7\u6c42\u8bb2\u4e49\u5931\u8d25,\u5b9e\u4f8b\u5bf9\u8c61\u4e3a\u7a7a"));
        }

        return DecryptingRequest
                .newBuilder().setBaseUrl(listener.getBaseUrl()).
                        setPath(listener.getPath()).
                        putAllParams(listener.buildParams(request)).
                        build().observe().
                        map(new Function<Object, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> apply(Object o) throws Exception {
                                // The emitted item is cast to String, so the request's observable
                                // must emit the response text; parseResponse decides the keys of
                                // the resulting map.
                                return listener.parseResponse((String) o);
                            }
                        }).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
    }


}

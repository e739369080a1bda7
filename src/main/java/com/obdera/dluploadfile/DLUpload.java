/*
 * Uploads files in two steps: a signed request first fetches server-issued upload parameters, then
 * each file is sent to the file server those parameters name. Every upload method starts from
 * getUploadParam, validates the reply with checkServerParamBean, and passes the server's time,
 * origin and securecode to UploadFileUtil.upload. The streams carry UploadResult items that may be
 * intermediate until one reports finished. The URL variants skip ahead to the first finished
 * result, while the plain variants pass every result through. Network work runs on the RxJava io
 * scheduler, and an error from the parameter request or from an upload ends the stream with
 * onError.
 */
package com.obdera.dluploadfile;

import com.obdera.dlnet.DecryptingRequest;
import com.obdera.app.AppContext;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.common.GsonHelper;
import com.obdera.crypto.Md5Util;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Description：上传文件 接入类
 */

public class DLUpload implements IDLFileUpload {


    /**
     * Fails fast with an error Observable when there is no network, so no request is built;
     * otherwise emits the parsed parameter reply once the response string arrives.
     */
    @Override
    public Observable<UploadParamBean> getUploadParam() {

        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            return Observable.error(new Exception("getUploadParam: net not detectAvailable"));
        }

        // The same timestamp goes into both the signature and the time parameter, so the server
        // can recompute the MD5 of "1" + version + time + the fixed suffix; platformSource must
        // stay "1" to match the signed prefix.
        String time = DateUtil.format(new Date());
        //请求签名
        String pkey = Md5Util.md5Utf8Hex("1" + Config.NetConfig.VER_NAME + time + "PKEY_SALT_PLACEHOLDER");

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("version", Config.NetConfig.VER_NAME);
        map.put("pkey", pkey);

        // The response string is parsed into UploadParamBean with Gson, and subscribeOn makes the
        // request itself run on the io scheduler.
        return DecryptingRequest.newBuilder()
                .setBaseUrl(Config.NetConfig.HOST)
                .setPath(Config.NetConfig.GET_UPLOAD_PARAM)
                .putAllParams(map)
                .build()
                .observe()
                .map(new Function<String, UploadParamBean>() {
                    @Override
                    public UploadParamBean apply(String s) throws Exception {
                        return GsonHelper.getInstance().fromJson(UploadParamBean.class, s);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UploadResult> uploadFile(File file) {
        // Overloads without a suffix delegate with an empty suffix, which is handed unchanged to
        // UploadFileUtil.upload.
        return uploadFile("", file);
    }

    @Override
    public Observable<String> uploadResultForUrl(File file) {
        return uploadResultForUrl("", file);
    }

    @Override
    public Observable<UploadResult> uploadFile(String suffix, final File file) {

        // observeOn moves the flatMap, and so the start of the upload, onto the io scheduler.
        return getUploadParam()
                .observeOn(Schedulers.io())
                .flatMap(new Function<UploadParamBean, Observable<UploadResult>>() {
                    @Override
                    public Observable<UploadResult> apply(UploadParamBean uploadParamBean) throws Exception {
                        // A throw here is turned by RxJava into onError, so a bad parameter reply
                        // ends the stream before any file is sent.
                        checkServerParamBean(uploadParamBean);

                        UploadParamBean.ParamBean paramBean = uploadParamBean.getParamBean();

                        return UploadFileUtil.upload(paramBean.getFileServerUrl(),
                                getServerParamsHashMap(paramBean), file, suffix);
                    }
                })
                .map(new Function<UploadResult, UploadResult>() {
                    @Override
                    public UploadResult apply(UploadResult uploadResult) throws Exception {
                        // Progress results that are neither null nor in error pass through
                        // unchanged; an error result becomes onError carrying its own message.
                        if (uploadResult == null) {
                            throw new Exception("unknown error");
                        }

                        if (uploadResult.isError()) {
                            throw new Exception(uploadResult.getErrorMsg());
                        }

                        return uploadResult;
                    }
                });

    }

    @Override
    public Observable<String> uploadResultForUrl(String suffix, File file) {

        // skipWhile drops results until the first one reports finished, then stops testing, so
        // that result's file URL and any later ones are emitted. An error result seen before
        // finishing ends the stream.
        return uploadFile(suffix, file)
                .skipWhile(getPredicate())
                .map(new Function<UploadResult, String>() {
                    @Override
                    public String apply(UploadResult uploadResult) throws Exception {
                        return uploadResult.getFileUrl(); //终止的时候返回结果
                    }
                });

    }


    @Override
    public Observable<UploadResult[]> uploadFiles(File... files) {
        return uploadFiles("", files);
    }

    @Override
    public Observable<UploadResult[]> uploadFiles(String suffix, final File... files) {

        return getUploadParam()
                .observeOn(Schedulers.io())
                .flatMap(new Function<UploadParamBean, Observable<UploadResult[]>>() {
                    @Override
                    public Observable<UploadResult[]> apply(UploadParamBean uploadParamBean) throws Exception {
                        checkServerParamBean(uploadParamBean);

                        UploadParamBean.ParamBean paramBean = uploadParamBean.getParamBean();
                        String fileServerUrl = paramBean.getFileServerUrl();
                        HashMap<String, String> hashMap = getServerParamsHashMap(paramBean);

                        // All files share one server URL and parameter map, so a single parameter
                        // request covers the whole batch.
                        List<Observable<UploadResult>> list = new ArrayList<>();
                        for (File file : files) {
                            list.add(UploadFileUtil.upload(fileServerUrl, hashMap, file, suffix).map(getMapper(file)));
                        }

                        // combineLatest emits nothing until every upload has produced a result,
                        // then a fresh array each time any upload emits, so arrays can hold
                        // in-progress results; index i always belongs to files[i]. With no files
                        // the stream completes without emitting.
                        return Observable.combineLatest(list, new Function<Object[], UploadResult[]>() {
                            @Override
                            public UploadResult[] apply(Object[] objects) throws Exception {
                                UploadResult[] results = new UploadResult[objects.length];
                                for (int i = 0; i < results.length; i++) {
                                    results[i] = (UploadResult) objects[i];
                                }
                                return results;
                            }
                        });
                    }
                });

    }


    /**
     * Instead of throwing on a null result, replaces it with an error-flagged result tagged with
     * the file name, so that file still gets an entry.
     */
    private Function<UploadResult, UploadResult> getMapper(final File file) {
        return new Function<UploadResult, UploadResult>() {
            @Override
            public UploadResult apply(UploadResult uploadResult) throws Exception {
                if (uploadResult == null) {
                    uploadResult = new UploadResult();
                    uploadResult.setTag(file.getName());
                    uploadResult.setError(true);
                    uploadResult.setErrorMsg("uploadResult == null");
                }
                return uploadResult;
            }
        };
    }

    @Override
    public Observable<String[]> uploadResultForUrls(File... files) {
        return uploadResultForUrls("", files);
    }

    @Override
    public Observable<String[]> uploadResultForUrls(String suffix, final File... files) {

        return getUploadParam()
                .observeOn(Schedulers.io())
                .flatMap(new Function<UploadParamBean, Observable<String[]>>() {
                    @Override
                    public Observable<String[]> apply(UploadParamBean uploadParamBean) throws Exception {
                        checkServerParamBean(uploadParamBean);

                        UploadParamBean.ParamBean paramBean = uploadParamBean.getParamBean();
                        String fileServerUrl = paramBean.getFileServerUrl();
                        HashMap<String, String> hashMap = getServerParamsHashMap(paramBean);

                        List<Observable<UploadResult>> list = new ArrayList<>();
                        for (File file : files) {
                            // Each file's stream is held back until its first finished result, and
                            // an error result before that fails the whole batch.
                            list.add(UploadFileUtil.upload(fileServerUrl, hashMap, file, suffix)
                                    .map(getMapper(file))
                                    .skipWhile(getPredicate()));
                        }

                        // zip pairs the n-th item of every stream, so the first URL array appears
                        // once every file has finished; e.g. if A emits progress then finished and
                        // B emits finished, the array is [A's URL, B's URL]. With no files it
                        // completes empty.
                        return Observable.zip(list, new Function<Object[], String[]>() {
                            @Override
                            public String[] apply(Object[] objects) throws Exception {
                                String[] urls = new String[objects.length];
                                for (int i = 0; i < urls.length; i++) {
                                    urls[i] = ((UploadResult) objects[i]).getFileUrl();
                                }
                                return urls;
                            }
                        });
                    }
                });
    }


    /**
     * Used as a skipWhile test: true (skip) while not finished, an exception for an error result,
     * false at the first finished result, after which no further items are tested.
     */
    private Predicate<UploadResult> getPredicate() {

        return new Predicate<UploadResult>() {
            @Override
            public boolean test(UploadResult uploadResult) throws Exception {
                if (uploadResult.isError()) {
                    throw new Exception(uploadResult.getErrorMsg());
                }
                return !uploadResult.isFinished();
            }
        };

    }

    /**
     * Accepts the reply only when it exists, its code equals CODE_SUCCESS, and it carries a param
     * bean.
     */
    private void checkServerParamBean(UploadParamBean uploadParamBean) throws Exception {
        if (uploadParamBean == null || uploadParamBean.getCode() != Config.NetConfig.CODE_SUCCESS || uploadParamBean.getParamBean() == null) {
            throw new Exception("get uploadParam error");
        }
    }

    /**
     * Copies the three server-issued values sent with every file upload; a null getter result is
     * stored as null.
     */
    private HashMap<String, String> getServerParamsHashMap(UploadParamBean.ParamBean paramBean) {

        HashMap<String, String> map = new HashMap<>(3);

        map.put("time", paramBean.getTime());
        map.put("origin", paramBean.getOrigin());
        map.put("securecode", paramBean.getSecurecode());

        return map;
    }


}

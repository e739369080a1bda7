/*
 * Uploads one local file plus string form fields as a multipart/form-data POST, wrapped in an
 * RxJava Observable that runs on the io scheduler and delivers items on the Android main thread. A
 * single UploadResult is filled in and re-emitted: once per 2048-byte chunk with progress, then
 * once with the url parsed from the server's JSON array reply. Failures after the URL is parsed
 * arrive as a result flagged as an error, followed by completion, not through onError.
 */
package com.obdera.dluploadfile;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;

public class UploadFileUtil {
    private static final String TAG = "UploadFileUtil";

    /**
     * @param file 上传文件对象
     * @param suffix 文件后缀
     */
    public static Observable<UploadResult> upload(final String fileServerUrl, final Map<String, String> params,final File file,
                                         final String suffix) {
        // Nothing is sent until subscription, and each subscriber triggers its own separate
        // upload.
        return Observable.create(new ObservableOnSubscribe<UploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<UploadResult> emitter) throws Exception {
                // 开启http请求
                URL url;
                HttpURLConnection connection = null;
                DataOutputStream ds = null;
                InputStream is = null;
                InputStreamReader isr = null;
                BufferedReader br = null;
                // Every emission passes this same instance, so observers receive one object whose
                // fields keep changing.
                UploadResult result = new UploadResult();
                result.setTag(file.getName());
                result.setContentLength(file.length());
                // 地址格式错误时直接抛出，不走下面的错误回调
                url = new URL(fileServerUrl);

                // A malformed URL thrown just above escapes this try, so RxJava turns it into
                // onError instead of an error result.
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);

                    connection.setUseCaches(false); // 不允许使用缓存

                    // Values are milliseconds: 6 s to connect, 25 s between reads of the response.
                    connection.setConnectTimeout(6000); // 设置连接超时时间
                    connection.setReadTimeout(25000); // 设置读取超时时间

                    connection.setRequestMethod("POST"); // 以POST方式请求connection
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8"); // 设置编码格式
                    connection.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + BOUNDURY);

                    StringBuilder printSb = new StringBuilder();

                    // Each field becomes its own part: delimiter line, Content-Disposition naming
                    // the field, blank line, value. For {a=1} this adds
                    // "--<boundary>\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n".
                    // An empty map adds no parts.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        printSb.append("--");
                        printSb.append(BOUNDURY);
                        printSb.append("\r\n");
                        printSb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                        printSb.append(entry.getValue());
                        printSb.append("\r\n");
                    }

                    OutputStream ots = connection.getOutputStream();
                    ds = new DataOutputStream(ots);
                    // getBytes() encodes field text with the platform default charset, while
                    // writeBytes below keeps only the low byte of each char.
                    ds.write(printSb.toString().getBytes());
                    ds.writeBytes(PREFIX + BOUNDURY + LINE_END);

                    // The part name is the absolute path; filename is the plain name, or with a
                    // suffix the absolute path plus suffix, e.g. /sdcard/a with ".jpg" gives
                    // "/sdcard/a.jpg".
                    String dataHead =
                            "Content-Disposition: form-data; name=\"" + file.getAbsoluteFile() + "\"; filename=\"" +
                                    (TextUtils.isEmpty(suffix) ? file.getName() : (file.getAbsoluteFile() + suffix)) +
                                    "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END +
                                    LINE_END;

                    ds.writeBytes(dataHead);

                    InputStream input_stream = new FileInputStream(file);
                    byte[] buffer = new byte[2048];
                    long totalBytes = 0;
                    int length = 0;
                    input_stream.available();

                    while ((length = input_stream.read(buffer)) != -1) {
                        // 更新已经上传的总字节数
                        totalBytes = totalBytes + length;
                        // For a 3000-byte file the first 2048-byte read gives 68.266…, rounded
                        // half-up to 68.27; the next 952 bytes give 100.0. An empty file never
                        // enters the loop, so no progress item is emitted.
                        double finishProgress = (double) totalBytes / file.length() * 100.0;
                        BigDecimal bd = new BigDecimal(finishProgress);
                        double progress = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                        Log.d(TAG, "upload: finishProgress " + progress);

                        // After disposal the file is still read and written to the end; only
                        // emissions stop.
                        if(!emitter.isDisposed()) {
                            result.setUploadedLength(totalBytes);
                            result.setProgress(progress);
                            emitter.onNext(result);
                        }

                        ds.write(buffer, 0, length);
                    }

                    ds.writeBytes(LINE_END);
                    // A closing delimiter of the form "--boundary--" ends the body; flushing
                    // before getResponseCode sends it all.
                    ds.writeBytes(PREFIX + BOUNDURY + PREFIX + LINE_END);
                    ds.flush();

                    input_stream.close();
                    // 读取服务器响应
                    int code = connection.getResponseCode();
                    final long st_1 = System.currentTimeMillis() / 1000;
                    Log.i(TAG, "ResponseCode=" + code);
                    Log.i(TAG, "响应时间1：" + (System.currentTimeMillis() / 1000 - st_1) + "秒");
                    // An error reply's body is still read and parsed below, so a non-JSON error
                    // page, or a null error stream, ends in the catch.
                    if (code != HttpURLConnection.HTTP_OK) {
                        Log.i(TAG, "响应时间3(异常)" + (System.currentTimeMillis() / 1000 - st_1) + "秒");
                        is = connection.getErrorStream();
                    } else {
                        is = connection.getInputStream();
                        Log.i(TAG, "响应时间2：" + (System.currentTimeMillis() / 1000 - st_1) + "秒");
                    }

                    isr = new InputStreamReader(is, "utf-8");

                    br = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String readLine;
                    while ((readLine = br.readLine()) != null) {
                        sb.append(readLine);
                    }
                    String responseStr = sb.toString();
                    if (is != null) {
                        is.close();
                    }
                    isr.close();
                    br.close();
                    connection.disconnect();

                    // The reply must be a JSON array; an empty array makes getJSONObject(0) throw,
                    // and a missing "url" key yields an empty string.
                    JSONArray jsonArray = new JSONArray(responseStr);
                    String fileUrl = jsonArray.getJSONObject(0).optString("url");
                    if(!emitter.isDisposed()) {
                        result.setFileUrl(fileUrl);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "subscribe: catch");
                    // Errors are delivered as an ordinary item plus completion, so subscribers
                    // must check the error flag on each result.
                    if(!emitter.isDisposed()) {
                        result.setError(true);
                        result.setErrorMsg(e.getMessage());
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                } finally{
                    // Releases the response streams and connection when an exception skipped the
                    // closes above.
                    Log.i(TAG, "subscribe: finally");
                    if (is != null) {
                        is.close();
                    }
                    if (isr != null) {
                        isr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Used both in the Content-Type header and in every delimiter line, so all of them stay in
     * step.
     */
    private static final String BOUNDURY = "---------------------------239738083042818571953359096";

    private static final String PREFIX = "--";

    private static final String LINE_END = "\r\n";
}

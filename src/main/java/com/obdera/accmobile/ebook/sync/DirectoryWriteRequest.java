/*
 * A Volley GET request whose response body is a book's directory listing. Instead of parsing the
 * body into objects, it saves the raw text to a list file on external storage and delivers only
 * whether that save succeeded. The write happens in parseNetworkResponse, on Volley's worker
 * thread, and deliverResponse then passes the flag to the listener.
 */
package com.obdera.accmobile.ebook.sync;

import android.os.Environment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * 获取目录
 */
public class DirectoryWriteRequest extends Request<Boolean> {
    private Response.Listener<Boolean> listener;
    private String directoryName;
    private Boolean useSdCard;
    private Boolean useExternal;

    /**
     * Together, useExternal and useSdCard choose the base book path, and directoryName names the
     * subfolder that receives the list file.
     */
    public DirectoryWriteRequest(String directoryName, Boolean useExternal, Boolean useSdCard, String url,
                                 Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.directoryName = directoryName;
        this.useSdCard = useSdCard;
        this.useExternal = useExternal;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(Boolean response) {
        deliverResult(response);
    }

    protected void deliverResult(Boolean result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        boolean saveSucc = false;
        String jsonString;
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // An empty body, or any body containing the text code anywhere, is treated as an error
            // reply and yields false without touching the disk.
            if ("".equals(jsonString) || jsonString.indexOf("code") >= 0) {
                return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
            }
            // An unsupported charset leaves saveSucc false but still returns a success response,
            // so the listener receives false and the error listener is not called.
            saveSucc = writeToDirectory(jsonString, directoryName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(saveSucc, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * The file goes under external storage at getBookPath when both flags are true and at
     * getTryPath otherwise, then under directoryName, using the file name from getListFileName.
     * Any earlier content is replaced, and any failure to open or write the file returns false.
     */
    public boolean writeToDirectory(String result, String directoryName) {
        // 根据参数选择保存的书籍目录
        String bookFile = useExternal && useSdCard ? BookConfig.getBookPath() : BookConfig.getTryPath();

        OutputStream writer = null;
        try {
            // 查询本地是否存在此目录的内容
            String saveDir = Environment.getExternalStorageDirectory()
                    .toString()
                    + File.separator
                    + bookFile
                    + File.separator + directoryName;

            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(saveDir + File.separator + BookConfig.getListFileName());

            writer = new FileOutputStream(file);

        } catch (Exception e) {
            Logger.info("DirectoryRequest", "保存目录 写入文件异常");
            Logger.error("DirectoryRequest", e.getMessage());
            return false;
        }

        // Writes using the platform default charset.
        OutputStreamWriter out = new OutputStreamWriter(writer);

        try {
            out.write(result);
            out.close();
            writer.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Posts one local file as a multipart/form-data request to the fileServerUrl held in the parameter
 * map and passes the response text to a DataCallback. The remaining map entries are written as
 * plain form fields, followed by a single file part declared as a JPEG. The call blocks on network
 * I/O, and the provider in this package runs it on a new thread. Any exception is caught and
 * reported through onFailure instead of propagating.
 */
package com.telnofen.questionlibray.ask.provider.request;

import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.ask.callback.DataCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 提问图片上传
 */
public class ImageUploader {
    public static void uploadImage(String realPath, Map<String, String> map, DataCallback<String> callback) {
        Logger.info("AskImagePostProvider", "AskImagePostProvider");
        URL url;
        try {
            // fileServerUrl is read as the target, then removed from the caller's map, which is
            // changed in place, so it is not sent as a form field.
            url = new URL(map.get("fileServerUrl"));
            map.remove("fileServerUrl");
            final String PREFIX = "--";
            // This value must match the one declared in the Content-Type header, and no field
            // value or file content may contain it.
            final String BOUNDARY = "---------------------------239738083042818571953359096";
            final String CONTENT_TYPE_KEY = "multipart/form-data";
            final String LINE_END = "\r\n";

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Allows 6 seconds to connect and 25 seconds for each read.
            conn.setConnectTimeout(6 * 1000); // 连接超时时间
            conn.setReadTimeout(25 * 1000);
            // 设置请求方法为POST
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            conn.setRequestProperty("Content-Type", CONTENT_TYPE_KEY + "; boundary=" + BOUNDARY);
            // 设置请求的正文
            StringBuilder builder = new StringBuilder();
            // Each entry becomes its own part, for example --BOUNDARY, CRLF, Content-Disposition:
            // form-data; name="time", a blank line, then the value and CRLF.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(PREFIX);
                builder.append(BOUNDARY);
                builder.append(LINE_END);
                builder.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"" + LINE_END + LINE_END);
                builder.append(entry.getValue());
                builder.append(LINE_END);
            }
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            String s = builder.toString();
            // getBytes uses the platform default charset for the field text.
            outputStream.write(s.getBytes());
            StringBuilder sbFilePart = new StringBuilder();
            sbFilePart.append(PREFIX);
            sbFilePart.append(BOUNDARY);
            sbFilePart.append("\r\n");
            // The part name "hello" and filename "a.jpg" are fixed whatever realPath points to.
            sbFilePart.append("Content-Disposition: form-data; name=\"hello\""
                    + "; filename=\"a.jpg\"" + "\r\n");
            sbFilePart.append("Content-Type: " + "image/jpeg" + "\r\n" + "\r\n");
            // writeBytes writes only the low byte of each char, which is exact for this ASCII
            // header.
            outputStream.writeBytes(sbFilePart.toString());

            File file = new File(realPath);
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            int count = is.available();
            // Copies the file in 1024-byte chunks until read returns -1.
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);

            }
            outputStream.writeBytes(LINE_END);
            // The closing delimiter is the boundary followed by a trailing "--".
            outputStream.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
            outputStream.flush();
            is.close();
            //发送请求给服务器
            InputStream inputStream;
            long t1 = System.currentTimeMillis() / 1000;
            // getResponseCode completes the request and blocks until the status line arrives or
            // the read timeout expires.
            Logger.debug("checkBill", "ResposneCode=" + conn.getResponseCode());
            Logger.debug("checkBill", "响应时间" + "1：" + (System.currentTimeMillis() / 1000 - t1) + "秒");
            // A status other than 200 reads the error stream instead, and that body still goes to
            // onSuccess, so the caller's parser must handle error bodies.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                Logger.debug("checkBill", "响应时间" + "2：" + (System.currentTimeMillis() / 1000 - t1) + "秒");
            } else {
                Logger.debug("checkBill", "响应时间" + "3(异常)" + (System.currentTimeMillis() / 1000 - t1) + "秒");
                inputStream = conn.getErrorStream();
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader br = new BufferedReader(inputStreamReader);
            StringBuffer buff = new StringBuffer();
            String line;
            // readLine drops line terminators, so a multi-line response is joined with no
            // separators.
            while ((line = br.readLine()) != null) {
                buff.append(line);
            }
            String data = buff.toString();
            inputStream.close();
            inputStreamReader.close();
            br.close();
            conn.disconnect();
            Logger.debug("checkBill", data);
            callback.onSuccess(data);
        } catch (Exception e) {
            Logger.error("upload", "上传图片异常" + e.getMessage());
            callback.onFailure("上传图片异常");
            e.printStackTrace();
        }
    }

}

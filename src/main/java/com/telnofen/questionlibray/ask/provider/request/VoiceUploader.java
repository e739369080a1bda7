/*
 * Sends one local voice recording as a multipart/form-data POST to the fileServerUrl in the
 * parameter map and returns the server's response text through a DataCallback. The other map
 * entries are written as text fields before a single audio part declared as AMR. The method blocks
 * while the request runs, and the provider in this package calls it from a new thread. Every
 * exception becomes an onFailure call with a fixed voice-upload message.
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
 * 提问语音上传
 */
public class VoiceUploader {
    public static void uploadVoice(String realPath, Map<String, String> map, DataCallback<String> callback) {
        Logger.info("AskImagePostProvider", "AskImagePostProvider");
        URL url;
        try {
            // The target address is taken from fileServerUrl and that key is then removed,
            // changing the caller's map, so only the remaining parameters become form fields.
            url = new URL(map.get("fileServerUrl"));
            map.remove("fileServerUrl");
            final String PREFIX = "--";
            // This must stay identical to the boundary named in the Content-Type header below, and
            // must not occur inside any part's data.
            final String BOUNDARY = "---------------------------239738083042818571953359096";
            final String CONTENT_TYPE_KEY = "multipart/form-data";
            final String LINE_END = "\r\n";

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The connection attempt times out after 6 seconds and each read after 25 seconds.
            conn.setConnectTimeout(6 * 1000); // 连接超时时间
            conn.setReadTimeout(25 * 1000);
            // 设置请求方法为POST
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            conn.setRequestProperty("Content-Type", CONTENT_TYPE_KEY + "; boundary=" + BOUNDARY);
            // 设置请求的正文
            StringBuilder builder = new StringBuilder();
            // Each map entry is framed as its own part: --BOUNDARY and CRLF, a Content-Disposition
            // line naming the key, a blank line, then the value and CRLF.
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
            // The field text is encoded with the platform default charset.
            outputStream.write(s.getBytes());
            StringBuilder sbFilePart = new StringBuilder();
            sbFilePart.append(PREFIX);
            sbFilePart.append(BOUNDARY);
            sbFilePart.append("\r\n");
            // The form field is always "media" with filename "a.amr", independent of the real file
            // name.
            sbFilePart.append("Content-Disposition: form-data; name=\"media\""
                    + "; filename=\"a.amr\"" + "\r\n");
            sbFilePart.append("Content-Type: " + "audio/amr" + "\r\n" + "\r\n");
            // writeBytes keeps only the low byte of each char, which is enough for this ASCII-only
            // header.
            outputStream.writeBytes(sbFilePart.toString());

            File file = new File(realPath);
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            int count = is.available();
            // The recording is streamed in 1024-byte blocks until read reports end of file with
            // -1.
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);

            }
            outputStream.writeBytes(LINE_END);
            // The final boundary ends with "--", which marks the end of the multipart body.
            outputStream.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
            outputStream.flush();
            is.close();
            //发送请求给服务器
            InputStream inputStream;
            long t1 = System.currentTimeMillis() / 1000;
            // This call sends the body and waits for the HTTP status, bounded by the read timeout.
            Logger.debug("checkBill", "ResposneCode=" + conn.getResponseCode());
            Logger.debug("checkBill", "响应时间" + "1：" + (System.currentTimeMillis() / 1000 - t1) + "秒");
            // On any status other than 200, the error stream is read instead, and its text is
            // still handed to onSuccess for the caller to interpret.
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
            String line = null;
            // readLine strips the line breaks, so all response lines are concatenated directly.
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
            Logger.error("upload", "上传语音异常" + e.getMessage());
            callback.onFailure("上传语音异常");
            e.printStackTrace();
        }
    }

}

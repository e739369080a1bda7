/*
 * Sends one file to a file server as a multipart/form-data POST over HttpURLConnection. It reports
 * progress while writing and hands the response body or a failure to the callback. The target URL
 * is read from the params map and removed from it. The remaining entries become text fields, and
 * the file follows as an image/jpeg part. Any exception is caught and turned into onError, on the
 * caller's thread.
 */
package com.obdera.accmobile.facedetect.upload;

import com.obdera.framework.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/***
 * 上传文件方法类
 */
public class FileUploader {

    /**
     * 上传文件post请求
     *
     * @param filePath   ---文件路径
     * @param params     ---表单参数（包含fileServerUrl）
     * @param onProgress ---进度回调
     * @param callback   ---上传结果回调
     */
    public static void uploadFile(String filePath, Map<String, String> params, ProgressListener<Long> onProgress, UploadCallback<String> callback) {

        try {

            // A missing fileServerUrl key makes this constructor throw, which ends in onError.
            // Removing the key afterwards keeps it out of the form fields; the caller's map is
            // changed.
            URL url = new URL(params.get("fileServerUrl"));
            // 去除掉相应的参数
            params.remove("fileServerUrl");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // 设置传输参数
            httpURLConnection.setDoInput(true); // 从连接中读取数据
            httpURLConnection.setDoOutput(true);// 向连接中写入数据
            httpURLConnection.setUseCaches(false);
            // Connect waits up to 6 s and each read up to 25 s. A timeout lands in the catch
            // block.
            httpURLConnection.setConnectTimeout(6000);//连接超时时间
            httpURLConnection.setReadTimeout(25 * 1000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");// 设置编码
            // The boundary declared here must match the one written before each part and at the
            // close, or the server cannot split the body.
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + "---------------------------239738083042818571953359096");
            StringBuilder sb = new StringBuilder();
            // Each remaining param becomes a text part: a boundary line, a Content-Disposition
            // header naming the field, a blank line, then the value.
            for (Map.Entry<String, String> entry : params.entrySet()) { // 构建表单字段内容
                sb.append("--");
                sb.append("---------------------------239738083042818571953359096");
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }

            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            dos.write(sb.toString().getBytes());
            // The file part is always sent under field name hello and file name a.jpg, whatever
            // the real path is.
            dos.writeBytes("--" + "---------------------------239738083042818571953359096" +
                    "\r\n" +
                    "Content-Disposition: form-data; name=\"hello\"; filename=\"" + "a" + ".jpg" + "\"" + "\r\n" +
                    "Content-Type: image/jpeg" + "\r\n" + // 此处的ContentType不同于 在头文件中定义的ContentType
                    "\r\n");

            File file = new File(filePath);
            InputStream is = new FileInputStream(file);

            // 读入图片并写到输出流中
            byte[] buffer = new byte[1024];
            int len = 0;
            long total = 0l;
            // available() is taken as the total size for the progress percent.
            long contentSize = is.available();
            while ((len = is.read(buffer)) != -1) {
                total += len;
                // 将资料写入DataOutputStream
                dos.write(buffer, 0, len);
                // Progress is the percent of bytes written so far, truncated to a long: 3072 of
                // 10240 bytes gives 30. The what argument is always 0. An empty file never enters
                // the loop, so no progress is reported.
                onProgress.onProgress((long) (((float) total / contentSize) * 100), 0);
            }
            // CRLF ends the file data, then the boundary with a trailing -- closes the whole body.
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + "---------------------------239738083042818571953359096" + "--" + "\r\n");
            dos.flush();
            is.close();
            // Times are whole seconds. getResponseCode blocks until the status arrives, so the
            // logged difference is the wait for the reply.
            long reponseStart = System.currentTimeMillis() / 1000;
            Logger.info("checkBill", "ResposneCode=" + httpURLConnection.getResponseCode());
            Logger.info("checkBill", "响应时间1：" + (System.currentTimeMillis() / 1000 - reponseStart) + "秒");
            InputStream zero;
            // Only status 200 reads the normal stream; any other status reads the error stream. In
            // both cases the body still reaches onSuccess.
            if (httpURLConnection.getResponseCode() == 200) {
                zero = httpURLConnection.getInputStream();

                Logger.info("checkBill", "响应时间2：" + (System.currentTimeMillis() / 1000 - reponseStart) + "秒");
            } else {
                Logger.info("checkBill", "响应时间3(异常)" + (System.currentTimeMillis() / 1000 - reponseStart) + "秒");
                zero = httpURLConnection.getErrorStream();
            }

            InputStreamReader isr = new InputStreamReader(zero, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuffer strBuffer = new StringBuffer();

            String strLine;
            // readLine drops line breaks, so a multi-line body arrives joined into one string.
            while ((strLine = br.readLine()) != null) {
                strBuffer.append(strLine);
            }

            String responseInfo = strBuffer.toString();
            zero.close();
            isr.close();
            br.close();
            httpURLConnection.disconnect();
            Logger.info("人脸识别上传图片成功", responseInfo);

            // onSuccess runs on this thread, which for the tasks here is their background upload
            // thread.
            callback.onSuccess(responseInfo);
        } catch (Exception e) {

            Logger.error("upload", "人脸识别上传图片异常" + e.getMessage());
            // Exceptions thrown inside callback.onSuccess also land here, so onError can follow an
            // onSuccess that had already begun.
            callback.onError();
            e.printStackTrace();
        }
    }
}

/*
 * Records voice clips as AMR into a chat_record folder under the app cache, and sends voice or
 * image files as multipart POSTs. Recording state lives in the instance. startRecord picks the
 * file name, opens the recorder and sets the flag; stopRecord finishes and releases it; the
 * RecordListener hears both steps. The static uploads block the calling thread, which must not be
 * the main thread because Android forbids network access there. Each upload always ends by sending
 * one Message to the given handler.
 */
package com.obdera.accmobile.shopping.conants;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import com.obdera.framework.util.SafeHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 在线客服：录音（AMR 文件）与语音、图片上传；上传结果以 json/name 交给页面的 Handler
 */
public class ChatMsgDataController {

    public interface RecordListener {
        void onComplete();

        void onRecordTiming(boolean isSuccess);
    }

    /**
     * Marks every part of the body. Two dashes before it open a part, and dashes on both sides
     * close the body.
     */
    private static final String BOUNDARY = "----ChatMsgBoundary";

    private final Context context;
    private MediaRecorder recorder;
    private boolean recording;
    private String recordName;
    private RecordListener recordListener;

    public ChatMsgDataController(Context context) {
        this.context = context;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public boolean isRecording() {
        return recording;
    }

    private File recordDir() {
        File dir = new File(context.getCacheDir(), "chat_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        // The name comes from the current millisecond and is set before the recorder is built,
        // because setOutputFile takes its path from getRecordPath. A start at time T writes T.amr.
        // A second start while recording is ignored.
        recordName = System.currentTimeMillis() + ".amr";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(getRecordPath());
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
        // The listener gets true once audio capture has begun and false when setup threw.
        // recordName stays set even after a failure.
        if (recordListener != null) {
            recordListener.onRecordTiming(recording);
        }
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid audio was captured, as after a very
            // short press. The exception is swallowed so that release and onComplete still happen.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        if (recordListener != null) {
            recordListener.onComplete();
        }
    }

    private void releaseRecorder() {
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 当前录音的文件名
     */
    public String getRecordName() {
        return recordName;
    }

    /**
     * 当前录音文件的完整路径
     */
    public String getRecordPath() {
        // Returns null before the first start. Afterwards it gives the latest clip's path, which
        // stays the same after stopRecord until the next start picks a new name.
        return recordName == null ? null : new File(recordDir(), recordName).getAbsolutePath();
    }

    /**
     * 删除录音目录下的文件；name 为完整路径时删除该文件
     */
    public void removeFile(String name) {
        // A bare name such as T.amr is looked up in chat_record, and an absolute path is used as
        // is. Missing files and failed deletes are silently ignored.
        if (name == null || name.length() == 0) {
            return;
        }
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(recordDir(), name);
        }
        if (file.exists()) {
            file.delete();
        }
    }

    public static void uploadVoice(String url, Map<String, String> params, String filePath, SafeHandler handler, String name) {
        upload(url, params, filePath, "audio/amr", handler, name);
    }

    public static void uploadImage(String url, Map<String, String> params, String filePath, SafeHandler handler, String name) {
        upload(url, params, filePath, "image/jpeg", handler, name);
    }

    /**
     * 以 multipart 表单 POST 文件，在调用线程上执行
     */
    private static void upload(String url, Map<String, String> params, String filePath, String contentType,
                               SafeHandler handler, String name) {
        // Stays empty on any IOException, so the handler still gets a message, just with an empty
        // json value.
        String response = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each param becomes a text part: a boundary line, a Content-Disposition line
                    // naming the key, a blank line, the UTF-8 value, then CRLF.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            File file = new File(filePath);
            // The file part comes last, under the field name file with the file's own name. It is
            // copied in 4096-byte chunks rather than read whole.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();
            // Codes of 400 and above are read from the error stream, so the server's error body
            // still reaches the handler.
            InputStream result = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (result != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((length = result.read(buffer)) != -1) {
                    bytes.write(buffer, 0, length);
                }
                result.close();
                response = bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("json", response);
        // name is passed back untouched so the handler can match the reply to the upload that
        // caused it.
        bundle.putString("name", name);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 相册返回的 Uri 对应的文件路径
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris already hold the path. Other Uris are asked for MediaStore's DATA column, and
        // a null cursor or an empty result gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}

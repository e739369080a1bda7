/*
 * Downloads an image URL into a file and emits the file's absolute path once. Nothing runs until
 * the returned Observable is subscribed, and the work happens on the subscribing thread or its
 * scheduler. Connection or file errors thrown from subscribe reach the subscriber as onError.
 */
package com.obdera.accmobile.common.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 把网络图片保存到应用的图片目录，发出保存后的文件路径。
 */
public class ImageSaver {

    public static Observable<String> save(final String fileName, final String url, final Context context) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A null or empty name falls back to the current time in milliseconds plus ".jpg",
                // so each unnamed save gets its own file.
                String name = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".jpg" : fileName;
                File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
                // getExternalFilesDir returns null when external storage is unavailable, and then
                // the app's internal files directory is used instead.
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                File file = new File(dir, name);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = conn.getInputStream();
                // FileOutputStream opened this way overwrites any existing file with the same
                // name.
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream, writing
                // only the n bytes actually read each time.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                conn.disconnect();
                emitter.onNext(file.getAbsolutePath());
                emitter.onComplete();
            }
        });
    }
}

/*
 * Handles avatar images. It takes a picture from a camera or gallery result, saves it as a PNG
 * named after the user in the app's private files folder, reads that file back, and crops a
 * picture to a circle. getBitmapFromIntent and loadBitmap share the same file path, built by
 * avatarFile, so whatever was last saved for a name is what loads. The class is a lazily created
 * singleton with no other state.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像图片：从拍照/相册结果取图并按用户名保存到应用目录，读取已存的头像，裁成圆形
 */
public class BitmapUtils {

    private static BitmapUtils instance;

    public static synchronized BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    private File avatarFile(String name, Context context) {
        // One file per name, for example "avatar_" + name + ".png" in getFilesDir(). A new save
        // for the same name overwrites the earlier file.
        return new File(context.getFilesDir(), "avatar_" + name + ".png");
    }

    /**
     * 拍照结果带缩略图（extras 的 data），相册结果带图片地址；取到的图片保存为该用户的头像
     */
    public Bitmap getBitmapFromIntent(String name, Intent data, Context context) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = null;
        Bundle extras = data.getExtras();
        // A camera thumbnail in the "data" extra takes priority. The content URI is used only when
        // no such Bitmap is present.
        if (extras != null && extras.get("data") instanceof Bitmap) {
            bitmap = (Bitmap) extras.get("data");
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Open or decode failures are only printed, so the bitmap stays null, nothing is
                // saved, and null is returned.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The decoded image is written to disk before it is returned, so a later loadBitmap for
        // this name returns it. A failed write still returns the bitmap to the caller.
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(avatarFile(name, context));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 已保存的头像，没有时为 null
     */
    public Bitmap loadBitmap(String name, Context context) {
        File file = avatarFile(name, context);
        // Returns null when no avatar has been saved yet, so callers need a default image for that
        // case.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * 以短边为直径居中裁成圆形
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // The square side is the shorter edge. The SRC_IN mode then keeps only the source pixels
        // that fall inside the circle drawn just before it, which is why the circle must be drawn
        // first. For example, a 300x200 image gives size 200, left 50 and top 0, so the middle
        // 200x200 is kept.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}

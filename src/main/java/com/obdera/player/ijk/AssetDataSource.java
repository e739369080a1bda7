/*
 * Serves a content-resolver file to ijkplayer from memory. open gets a read-only descriptor,
 * getSize reads the whole file into a byte array on its first call, and readAt copies slices of
 * that array, so readAt depends on getSize having run first. close releases the descriptor and
 * drops the buffered bytes.
 */
package com.obdera.player.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AssetDataSource implements IMediaDataSource {

    private byte[] data;
    private AssetFileDescriptor descriptor;

    private AssetDataSource(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // A position at or past the end returns -1 to signal end of data.
        if (position >= data.length) {
            return -1;
        }
        // Near the end the copy is shortened to the bytes left; for example with 100 bytes of
        // data, position 90 and size 20, 10 bytes are copied.
        if (size + position >= data.length) {
            int remaining = (int) (data.length - position);
            size = remaining > buffer.length ? buffer.length : remaining;
        }
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        // The length comes from the descriptor, not from the number of bytes read.
        long len = this.descriptor.getLength();

        if (data == null) {
            data = readAll(this.descriptor.createInputStream());
        }

        return len;
    }

    @Override
    public void close() throws IOException {

        if (descriptor != null) {
            descriptor.close();
        }
        this.descriptor = null;
        this.data = null;
    }

    private byte[] readAll(InputStream input) throws IOException {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * Returns null when the URI cannot be opened.
     */
    public static AssetDataSource open(Context context, Uri uri) {
        try {
            AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            AssetDataSource assetDataSource = new AssetDataSource(descriptor);
            return assetDataSource;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}

// Stand-in for the renamed Luban-style compressor (lib.image.compress): hands the work to the Luban stand-in.
package lib.image.compress;

import android.content.Context;

import java.io.File;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The same builder as Luban under other names: images above the minimum size (KB) that the filter
 * accepts are re-encoded into the target folder; the listener hears each result on the main thread.
 */
public class ImageCompressor {

    private final Luban luban;

    private ImageCompressor(Context context) {
        luban = Luban.with(context);
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(List<String> paths) {
        luban.load(paths);
        return this;
    }

    public ImageCompressor setMinSize(int sizeKb) {
        luban.ignoreBy(sizeKb);
        return this;
    }

    public ImageCompressor setTargetDir(String targetDir) {
        luban.setTargetDir(targetDir);
        return this;
    }

    public ImageCompressor filter(final CompressFilter filter) {
        luban.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return filter.shouldCompress(path);
            }
        });
        return this;
    }

    public ImageCompressor setCompressListener(final CompressListener listener) {
        luban.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
        return this;
    }

    public void launch() {
        luban.launch();
    }
}

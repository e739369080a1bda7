// Stand-in for the renamed Luban-style compressor (lib.image.compress): hears the start, each compressed file and each failure.
package lib.image.compress;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

// Stand-in for Luban (top.zibin.luban): hears the start, each compressed file and each failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

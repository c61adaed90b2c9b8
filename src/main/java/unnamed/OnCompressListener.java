package unnamed;

import java.io.File;

/**
 * Told when an image compression starts, and of its compressed file or its error.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

package unnamed;

/**
 * Told how a PreloadCache load goes: progress, then the local file's path or the error.
 */
public interface PreloadListener {
    void onProgress(float progress, long total);

    void onSuccess(String path);

    void onError(Exception e);
}

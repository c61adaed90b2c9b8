package unnamed;

/** One value handed back. */
public interface DownloadStatusCallback<T> {
    void onResult(T value);
}

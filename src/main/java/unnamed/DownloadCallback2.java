package unnamed;

/** One value handed back. */
public interface DownloadCallback2<T> {
    void onResult(T value);
}

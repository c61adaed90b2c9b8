package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * A base class for fetching data for a specific asset file.
 *
 * @param <T> The type of data that will be obtained.
 */
public abstract class AssetPathFetcher<T> implements DataFetcher<T> {
  public final String assetPath;
  public final AssetManager assetManager;
  /**
   * Holds the last fetched value so cleanup() can close it. It stays null if fetchData threw.
   */
  public T data;

  public AssetPathFetcher(AssetManager assetManager, String assetPath) {
    this.assetManager = assetManager;
    this.assetPath = assetPath;
  }

  @Override
  public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
    try {
      // Loading happens on the calling thread, and either onDataReady or onLoadFailed is then
      // called.
      data = fetchData(assetManager, assetPath);
      callback.onDataReady(data);
    }
    catch (IOException e) {
      Log.isLoggable("AssetPathFetcher", Log.DEBUG);
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    if (data == null) {
      return;
    }
    // Close failures are dropped because cleanup() has no way to report them.
    try {
      close(data);
    }
    catch (IOException ignored) { }
  }

  @Override
  public void cancel() { }

  @NonNull
  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  /**
   * Returns the fetched data.
   * @param assetManager The AssetManager
   * @param path The path used to create an input stream
   * @return the fetched data
   * @throws IOException if the data failed to be fetched
   */
  public abstract T fetchData(AssetManager assetManager, String path) throws IOException;

  /**
   * Closes or cleans up {@code data} if necessary.
   *
   * @param data The data to close
   * @throws IOException if the data failed to be closed
   */
  public abstract void close(T data) throws IOException;
}

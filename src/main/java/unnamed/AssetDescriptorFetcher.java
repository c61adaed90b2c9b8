/*
 * Opens a packaged asset through the AssetManager and yields it as a ParcelFileDescriptor.
 * fetchData opens the asset at a path, close releases the descriptor it returned, and getDataClass
 * reports that produced type.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * A class for fetching local assets as {@link ParcelFileDescriptor ParcelFileDescriptors}.
 */
public class AssetDescriptorFetcher extends AssetPathFetcher<ParcelFileDescriptor> {

  public AssetDescriptorFetcher(AssetManager assetManager, String assetPath) {
    super(assetManager, assetPath);
  }

  @Override
  public ParcelFileDescriptor fetchData(AssetManager mgr, String path) throws IOException {
    // openFd works only for assets stored uncompressed in the package; for a compressed asset it
    // throws an IOException subtype.
    AssetFileDescriptor assetFileDescriptor = mgr.openFd(path);
    return assetFileDescriptor.getParcelFileDescriptor();
  }

  @Override
  public void close(ParcelFileDescriptor data) throws IOException {
    data.close();
  }

  @NonNull
  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }
}

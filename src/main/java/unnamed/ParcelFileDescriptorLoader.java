/*
 * Glide fetcher that opens a content Uri read-only through ContentResolver.openAssetFileDescriptor
 * and yields its ParcelFileDescriptor; close closes that descriptor.
 */
package unnamed;

import com.bumptech.glide.load.data.LocalUriFetcher;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a {@link ParcelFileDescriptor} for a content {@link Uri}.
 */
public class ParcelFileDescriptorLoader extends LocalUriFetcher<ParcelFileDescriptor> {

  public ParcelFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  @NonNull
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }

  @Override
  public void close(ParcelFileDescriptor data) throws IOException {
    // Closing the returned descriptor is what releases the opened file.
    data.close();
  }

  public ParcelFileDescriptor loadResource(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    // The resolver can return null; this is turned into a FileNotFoundException naming the uri, so
    // the fetch fails as a missing file.
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return assetFileDescriptor.getParcelFileDescriptor();
  }
}

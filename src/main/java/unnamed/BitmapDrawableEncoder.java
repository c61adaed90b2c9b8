/*
 * Writes a BitmapDrawable to a file by taking its Bitmap and handing it to a bitmap encoder, so
 * drawables are stored the same way plain bitmaps would be. Both the encode strategy and the
 * actual write come from that wrapped encoder.
 */
package unnamed;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * An {@link ResourceEncoder} for {@link android.graphics.drawable.BitmapDrawable}s backed by
 * {@link android.graphics.Bitmap}s that writes data to disk using the enclosed {@link
 * ResourceEncoder} for {@link Bitmap}s.
 */
public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
  /**
   * Only used to build the BitmapResource that the bitmap encoder expects as input.
   */
  public final BitmapPool bitmapPool;
  public final ResourceEncoder<Bitmap> bitmapEncoder;

  public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> bitmapEncoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapEncoder = bitmapEncoder;
  }

  @NonNull
  @Override
  public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
    return bitmapEncoder.getEncodeStrategy(options);
  }

  @Override
  public boolean encode(@NonNull Resource<BitmapDrawable> data, @NonNull File file,
      @NonNull Options options) {
    // Wraps the drawable's Bitmap in a Resource so the bitmap encoder can accept it; its boolean
    // result, true on success, is returned unchanged.
    BitmapResource bitmapResource = new BitmapResource(data.get().getBitmap(), bitmapPool);
    return bitmapEncoder.encode(bitmapResource, file, options);
  }
}

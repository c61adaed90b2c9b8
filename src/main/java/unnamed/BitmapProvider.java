package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * getBitmap may return null. getData and setConfig's argument are marked non-null.
 */
public interface BitmapProvider {

  @Nullable Bitmap getBitmap();

  void b();

  int c();

  void clear();

  int d();

  void setConfig(@NonNull Bitmap.Config config);

  void f();

  int g();

  /**
   * Never null per its annotation, so callers need no null check.
   */
  @NonNull ByteBuffer getData();

  int h();

  /** Hands out and takes back bitmaps and arrays. */
  interface Allocator {
    /**
     * Returns a {@link Bitmap} of the given width, height, and {@link Bitmap.Config}.
     *
     * @param width The width of the desired {@link Bitmap}.
     * @param height The height of the desired {@link Bitmap}.
     * @param config The config of the desired {@link Bitmap}.
     */
    @NonNull
    Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

    /**
     * Returns an int array of the given size.
     *
     * @param size The size of the desired array.
     */
    @NonNull
    int[] obtainIntArray(int size);

    /**
     * Releases the given {@link Bitmap}.
     *
     * @param bitmap The {@link Bitmap} to release.
     */
    void releaseBitmap(@NonNull Bitmap bitmap);

    /**
     * Releases the given byte array.
     *
     * @param bytes The byte array to release.
     */
    void releaseByteArray(@NonNull byte[] bytes);

    /**
     * Returns a byte array of the given size.
     *
     * @param size The size of the desired array.
     */
    @NonNull
    byte[] obtainByteArray(int size);

    /**
     * Releases the given int array.
     *
     * @param array The int array to release.
     */
    void releaseIntArray(@NonNull int[] array);
  }
}

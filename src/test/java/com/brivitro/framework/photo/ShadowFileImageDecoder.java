package com.brivitro.framework.photo;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's image decoder lacks the file-descriptor entry of API 35 (MediaStore's insertImage
 * decodes the camera's file through it): read the descriptor as a stream instead.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}

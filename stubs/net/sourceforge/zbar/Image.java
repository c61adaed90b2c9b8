package net.sourceforge.zbar;

/**
 * Stands for ZBar's Image: a grey frame ("Y800", or the first plane of a camera's NV21/"GREY"
 * frame: one luminance byte a pixel, row by row) and the crop to scan.
 */
public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;
    private int cropX, cropY, cropWidth, cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        setCrop(0, 0, width, height);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** Clipped to the frame, as ZBar does. */
    public void setCrop(int x, int y, int w, int h) {
        cropX = Math.max(0, Math.min(x, width));
        cropY = Math.max(0, Math.min(y, height));
        cropWidth = Math.max(0, Math.min(x + w, width) - cropX);
        cropHeight = Math.max(0, Math.min(y + h, height) - cropY);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    public int[] getCrop() {
        return new int[]{cropX, cropY, cropWidth, cropHeight};
    }
}

package unnamed;

/**
 * 媒体文件的类型
 */
public enum MediaType2 {
    PHOTO, VIDEO
}

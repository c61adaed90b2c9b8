package unnamed;

/**
 * 媒体文件的类型
 */
public enum MediaItemType {
    PHOTO, VIDEO
}

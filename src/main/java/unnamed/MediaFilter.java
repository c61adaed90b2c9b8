package unnamed;

/**
 * 选择器加载的媒体种类
 */
public enum MediaFilter {
    PHOTO, VIDEO, ALL
}

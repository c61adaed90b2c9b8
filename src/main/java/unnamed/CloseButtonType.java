package unnamed;

/**
 * 关闭按钮用图标还是文字
 */
public enum CloseButtonType {
    ICON, TEXT
}

package unnamed;

/**
 * 加载后网格停留的位置
 */
public enum ScrollPosition {
    TOP, BOTTOM
}

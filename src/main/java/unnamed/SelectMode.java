package unnamed;

/**
 * 单选或多选
 */
public enum SelectMode {
    SINGLE, MULTI
}

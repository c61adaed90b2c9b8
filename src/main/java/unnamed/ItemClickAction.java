package unnamed;

/**
 * 点击网格项的动作：选择、只看（隐藏底部操作）、编辑
 */
public enum ItemClickAction {
    SELECT, HEAD, EDIT
}

/*
 * Mutable record holding raw bytes, a title, a count, two flags and items.
 */
package unnamed;

/**
 * 数据记录
 */

public class DataBlock {
    public byte[] bytes;
    public String title;
    public int count;
    public boolean enabled;
    public boolean selected;
    public Item[] items;
}

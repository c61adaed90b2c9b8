/*
 * Plain mutable holder of drawing data: a tint, an optional color array, bounds, size, position, a
 * target node and child nodes. The getters only return the stored size and position.
 */
package unnamed;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class ColorSwatch {

    @ColorInt
    public int tint;
    public int top, left, bottom, right;
    public ColorNode target;
    public boolean visible;
    public int width;
    public int height;
    /**
     * This annotation applies to the colors array below, which stays null until something assigns
     * it.
     */
    @ColorInt

    public int[] colors = null;

    public int x = 0;
    public int y = 0;
    public final List<ColorNode> children = new ArrayList<>();


    public int getHeight() {
        return height;
    }

    public int getY() {
        return y ;
    }

    public int getX() {
        return x;
    }

    public int getWidth() {
        return width;
    }
}

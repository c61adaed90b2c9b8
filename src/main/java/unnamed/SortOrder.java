/*
 * Declares two sort orders, each built with an int constructor argument.
 */
package unnamed;

import java.io.Serializable;

public enum SortOrder implements Serializable {

    /**
     * Random order.
     */
    Random(0),

    Ordered(1);

    SortOrder(int value) {}
}

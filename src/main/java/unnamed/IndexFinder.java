/*
 * Declares a lookup for the list index of an item with a given id.
 */
package unnamed;

import java.util.List;

public interface IndexFinder<T> {
    int findIndex(List<T> items, int targetId);
}

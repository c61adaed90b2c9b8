package unnamed;

/**
 * An item that has a name.
 */
public interface NamedItem {

    /**
     * Returns the {@link Name} of this item.
     * @return the name of this item
     */
    Name getName();
}

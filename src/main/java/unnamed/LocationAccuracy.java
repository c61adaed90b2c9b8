package unnamed;

/**
 * Requested location accuracy level.
 */
public enum LocationAccuracy {
    /**
     * Levels run from lowest to bestForNavigation, and ordinals follow this order.
     */
    lowest,
    low,
    medium,
    high,
    best,
    bestForNavigation
}

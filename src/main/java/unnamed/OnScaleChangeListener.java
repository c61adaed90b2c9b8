package unnamed;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface OnScaleChangeListener {
    /**
     * Called when the scale changes.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

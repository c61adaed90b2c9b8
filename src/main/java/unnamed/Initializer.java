package unnamed;

/**
 * One start task queued in InitTaskManager.
 */
public interface Initializer {
    void init() throws Throwable;
}

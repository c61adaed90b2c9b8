package unnamed;

/**
 * Callback type of ZRouterApi.addObserver; no router here calls it back.
 */
public interface ObserverCallback<T> {
}

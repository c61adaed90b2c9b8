package unnamed;

/**
 * Callback type of ZRouterApi; no router here calls it back.
 */
public interface OfflineResourceCallback {
}

package unnamed;

/**
 * Cache policy type of ZRouterApi.addRNCachePolicy; no router here reads it.
 */
public interface RNCachePolicy {
}

package unnamed;

/**
 * Marker interface that adds no members beyond IceProxy.
 */
public interface Connector extends IceProxy
{
}

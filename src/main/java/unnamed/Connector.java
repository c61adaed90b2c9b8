package unnamed;

/**
 * Marker interface that adds no members beyond Named2.
 */
public interface Connector extends Named2
{
}

/*
 * Combines Servant and ServiceChannelOperations into a single type and declares no members of its
 * own.
 */
package unnamed;

public interface ServiceChannel extends Servant, ServiceChannelOperations {
}

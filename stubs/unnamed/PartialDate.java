package unnamed;

/**
 * Stands for Joda-Time's ReadablePartial (org.joda.time) under the name ChronologyBase gives it; ChronologyBase
 * only declares it, so it has no members.
 */
public interface PartialDate {
}

/*
 * A descriptor kind that also exposes the event source it came from.
 */
package unnamed;

public interface SourcedEvent extends DescriptorKind
{
    public EventSource getSource();
}

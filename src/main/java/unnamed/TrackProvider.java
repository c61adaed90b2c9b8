/*
 * Narrows SourcedEvent by redeclaring getDescriptorKind, which every implementation must provide.
 */
package unnamed;

public interface TrackProvider extends SourcedEvent {
    @Override
    DescriptorKind getDescriptorKind();
}

/*
 * Settings contract that can copy itself and expose its options and request annotations.
 */
package unnamed;

public interface CopyableSettings extends TrackProvider {
    CopyableSettings copy();
    SettingsOptions getOptions();
    AnnotationList getRequest();
}

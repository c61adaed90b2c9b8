package unnamed;

/**
 * The type of the engine the feedback form hands the picker (PhotoConfigManager.setEngine): the
 * picker calls none of its members.
 */
public interface Listener {
}

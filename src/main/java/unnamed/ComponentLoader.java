package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Loads components.
 */
public interface ComponentLoader {
  /**
   * Initialize components
   *
   * @param context the context
   */
  void initialize(Context context);

  /**
   * @return the loaded components
   */
  List<Component> loadItems(Context context);

}

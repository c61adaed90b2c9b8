/*
 * Keeps the context passed to the constructor and hands it back unchanged from getContext.
 */
package unnamed;

import android.content.Context;

public class ContextHolder extends BaseContext {
  public final Context context;

  public ContextHolder(Context base) {
    context = base;
    ContextConfig config = new ContextConfig(base);
    new ConfigContextWrapper(config.build());
  }

  @Override
  public Context getContext() {
    return context;
  }
}

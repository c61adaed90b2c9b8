// Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry (FlutterEngine.getPlugins()).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
  /** Attaches plugin to the engine (and to its activity when the plugin is ActivityAware). */
  void add(FlutterPlugin plugin);

  <T extends FlutterPlugin> T get(Class<T> pluginClass);
}

// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine. It runs no Dart: it is the
// host that registers the app's plugins as Flutter does (binding each to the engine's messenger
// and, when ActivityAware, to the hosting activity, and passing activity results to them), while
// getDartExecutor() lets a caller play the Dart side of every channel (see DartExecutor).
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

public class FlutterEngine implements PluginRegistry, ActivityPluginBinding {
  private final Context context;
  private final DartExecutor dartExecutor = new DartExecutor();
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final List<ActivityResultListener> resultListeners = new ArrayList<>();
  private final FlutterPlugin.FlutterPluginBinding binding;
  private Activity activity;

  public FlutterEngine(Context context) {
    this.context = context;
    binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return this;
  }

  @Override
  public void add(FlutterPlugin plugin) {
    if (plugins.containsKey(plugin.getClass())) return;
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(binding);
    if (activity != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends FlutterPlugin> T get(Class<T> pluginClass) {
    return (T) plugins.get(pluginClass);
  }

  public void attachToActivity(Activity activity) {
    this.activity = activity;
    for (FlutterPlugin p : plugins.values()) if (p instanceof ActivityAware) ((ActivityAware) p).onAttachedToActivity(this);
  }

  public void detachFromActivity() {
    for (FlutterPlugin p : plugins.values()) if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivity();
    activity = null;
    resultListeners.clear();
  }

  public void destroy() {
    for (FlutterPlugin p : plugins.values()) p.onDetachedFromEngine(binding);
    plugins.clear();
  }

  /** The hosting activity's results, offered to each listener until one takes it. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    for (ActivityResultListener l : new ArrayList<>(resultListeners)) {
      if (l.onActivityResult(requestCode, resultCode, data)) return true;
    }
    return false;
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public void addActivityResultListener(ActivityResultListener listener) {
    resultListeners.add(listener);
  }

  @Override
  public void removeActivityResultListener(ActivityResultListener listener) {
    resultListeners.remove(listener);
  }
}

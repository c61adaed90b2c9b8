// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine. It runs no Dart: it is the
// host that registers the app's plugins as Flutter does (binding each to the engine's messenger
// and, when ActivityAware, to the hosting activity, and passing activity results to them), while
// getDartExecutor() lets a caller play the Dart side of every channel (see DartExecutor), and
// createPlatformView plays a Dart widget that embeds a registered native view.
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
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine implements PluginRegistry, ActivityPluginBinding, PlatformViewRegistry {
  private final Context context;
  private final DartExecutor dartExecutor = new DartExecutor();
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final List<ActivityResultListener> resultListeners = new ArrayList<>();
  private final Map<String, PlatformViewFactory> viewFactories = new LinkedHashMap<>();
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

  @Override
  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    if (viewFactories.containsKey(viewTypeId)) return false;
    viewFactories.put(viewTypeId, factory);
    return true;
  }

  /** Plays Dart creating platform view id of viewType with args, in the hosting activity. */
  public PlatformView createPlatformView(String viewType, int id, Object args) {
    PlatformViewFactory factory = viewFactories.get(viewType);
    if (factory == null) throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
    return factory.create(activity != null ? activity : context, id, args);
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

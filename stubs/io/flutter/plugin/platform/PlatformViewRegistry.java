// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
  /** False when viewTypeId already has a factory. */
  boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}

/*
 * Lets Hilt fill in a FragmentDynamicWallpaper's injected dependencies.
 */
package com.example.test.ui.fragment;

public interface FragmentDynamicWallpaper_GeneratedInjector {
  void injectFragmentDynamicWallpaper(FragmentDynamicWallpaper fragmentDynamicWallpaper);
}

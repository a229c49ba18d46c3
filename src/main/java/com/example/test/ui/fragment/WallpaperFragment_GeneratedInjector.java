/*
 * Contract through which Hilt injects a WallpaperFragment's dependencies.
 */
package com.example.test.ui.fragment;

public interface WallpaperFragment_GeneratedInjector {
  void injectWallpaperFragment(WallpaperFragment wallpaperFragment);
}

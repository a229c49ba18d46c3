/*
 * Contract for Hilt to inject fields into a GifFragment.
 */
package com.example.test.ui.fragment;

public interface GifFragment_GeneratedInjector {
  void injectGifFragment(GifFragment gifFragment);
}

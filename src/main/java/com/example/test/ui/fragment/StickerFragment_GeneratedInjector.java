/*
 * Lets the Hilt component inject dependencies into a StickerFragment.
 */
package com.example.test.ui.fragment;

public interface StickerFragment_GeneratedInjector {
  void injectStickerFragment(StickerFragment stickerFragment);
}

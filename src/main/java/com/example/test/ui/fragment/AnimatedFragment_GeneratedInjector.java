/*
 * Lets the Hilt component inject dependencies into an AnimatedFragment.
 */
package com.example.test.ui.fragment;

public interface AnimatedFragment_GeneratedInjector {
  void injectAnimatedFragment(AnimatedFragment animatedFragment);
}

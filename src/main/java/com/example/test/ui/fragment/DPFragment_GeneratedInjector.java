/*
 * Contract through which Hilt injects a DPFragment's dependencies.
 */
package com.example.test.ui.fragment;

public interface DPFragment_GeneratedInjector {
  void injectDPFragment(DPFragment dPFragment);
}

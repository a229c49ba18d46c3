/*
 * Lets the Hilt component inject dependencies into MainActivity.
 */
package com.example.test.ui.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

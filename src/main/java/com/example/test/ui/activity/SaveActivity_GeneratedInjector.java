/*
 * Contract for Hilt to inject fields into a SaveActivity.
 */
package com.example.test.ui.activity;

public interface SaveActivity_GeneratedInjector {
  void injectSaveActivity(SaveActivity saveActivity);
}

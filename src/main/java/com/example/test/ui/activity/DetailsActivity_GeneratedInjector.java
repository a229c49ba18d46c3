/*
 * Contract through which Hilt injects a DetailsActivity's dependencies.
 */
package com.example.test.ui.activity;

public interface DetailsActivity_GeneratedInjector {
  void injectDetailsActivity(DetailsActivity detailsActivity);
}

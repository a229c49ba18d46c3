/*
 * Lets the Hilt component fill in a CreateQuotes activity's dependencies.
 */
package com.example.test.ui.activity;

public interface CreateQuotes_GeneratedInjector {
  void injectCreateQuotes(CreateQuotes createQuotes);
}

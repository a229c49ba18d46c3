/*
 * Contract for Hilt to inject fields into a CategoryQuoteListActivity.
 */
package com.example.test.ui.activity;

public interface CategoryQuoteListActivity_GeneratedInjector {
  void injectCategoryQuoteListActivity(CategoryQuoteListActivity categoryQuoteListActivity);
}

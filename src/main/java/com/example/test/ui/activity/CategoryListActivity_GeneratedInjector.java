/*
 * Lets the Hilt component inject dependencies into a CategoryListActivity.
 */
package com.example.test.ui.activity;

public interface CategoryListActivity_GeneratedInjector {
  void injectCategoryListActivity(CategoryListActivity categoryListActivity);
}

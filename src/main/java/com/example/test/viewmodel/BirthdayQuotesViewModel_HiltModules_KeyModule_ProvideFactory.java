/*
 * Wraps KeyModule.provide() as a Factory<String> so that Dagger can add the
 * BirthdayQuotesViewModel key to the set. The value is a constant, and checkNotNullFromProvides
 * would throw on a null.
 */
package com.example.test.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BirthdayQuotesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BirthdayQuotesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BirthdayQuotesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Single instance, created lazily the first time create() runs.
   */
  private static final class InstanceHolder {
    private static final BirthdayQuotesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BirthdayQuotesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

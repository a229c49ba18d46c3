/*
 * Hands Dagger the ApplicationClass returned by
 * ApplicationModule.INSTANCE.provideApplicationContext(). get() and the static method share one
 * path, and checkNotNullFromProvides throws if the module yields null rather than injecting it.
 */
package com.example.test.di;

import com.example.test.ApplicationClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<ApplicationClass> {
  @Override
  public ApplicationClass get() {
    return provideApplicationContext();
  }

  public static ApplicationModule_ProvideApplicationContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The static form lets callers get the value without holding a factory instance.
   */
  public static ApplicationClass provideApplicationContext() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideApplicationContext());
  }

  private static final class InstanceHolder {
    private static final ApplicationModule_ProvideApplicationContextFactory INSTANCE = new ApplicationModule_ProvideApplicationContextFactory();
  }
}

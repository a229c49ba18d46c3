/*
 * Supplies Dagger with the Retrofit object returned by
 * ApplicationModule.INSTANCE.getRetroInstance(). get() delegates to the static method, which
 * throws instead of handing on a null from the module.
 */
package com.example.test.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ApplicationModule_GetRetroInstanceFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return getRetroInstance();
  }

  public static ApplicationModule_GetRetroInstanceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit getRetroInstance() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.getRetroInstance());
  }

  /**
   * Holder class that creates the one shared, stateless factory only when create() first reads
   * INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ApplicationModule_GetRetroInstanceFactory INSTANCE = new ApplicationModule_GetRetroInstanceFactory();
  }
}

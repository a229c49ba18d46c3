/*
 * Exposes ApplicationModule.INSTANCE.provideOkHttpClient() to Dagger as a Factory<OkHttpClient>.
 * The factory keeps no state, so each get() asks the module again.
 */
package com.example.test.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  /**
   * Returns the same stateless instance on every call, through the lazy holder.
   */
  public static ApplicationModule_ProvideOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideOkHttpClient());
  }

  private static final class InstanceHolder {
    private static final ApplicationModule_ProvideOkHttpClientFactory INSTANCE = new ApplicationModule_ProvideOkHttpClientFactory();
  }
}

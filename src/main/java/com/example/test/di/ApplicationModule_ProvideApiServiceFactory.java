/*
 * Dagger factory for the ApiService binding. Each get takes a Retrofit from its provider and
 * passes it to the module's provideApiService. The result goes through checkNotNullFromProvides,
 * so a null service throws instead of being injected. create builds the same factory as the
 * constructor.
 */
package com.example.test.di;

import com.example.test.data.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(retrofitProvider.get());
  }

  public static ApplicationModule_ProvideApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    // INSTANCE is the single instance of the Kotlin object ApplicationModule.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideApiService(retrofit));
  }
}

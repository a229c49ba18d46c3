/*
 * Dagger factory for the ApiHelper binding. get takes an ApiHelperImpl from its provider and
 * passes it through the module's provideApiHelper. The static provideApiHelper wraps the module
 * result in checkNotNullFromProvides, so a null result throws instead of being injected. create
 * builds the same factory as the constructor.
 */
package com.example.test.di;

import com.example.test.data.api.ApiHelper;
import com.example.test.data.api.ApiHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApiHelperFactory implements Factory<ApiHelper> {
  private final Provider<ApiHelperImpl> apiHelperProvider;

  public ApplicationModule_ProvideApiHelperFactory(Provider<ApiHelperImpl> apiHelperProvider) {
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public ApiHelper get() {
    return provideApiHelper(apiHelperProvider.get());
  }

  public static ApplicationModule_ProvideApiHelperFactory create(
      Provider<ApiHelperImpl> apiHelperProvider) {
    return new ApplicationModule_ProvideApiHelperFactory(apiHelperProvider);
  }

  public static ApiHelper provideApiHelper(ApiHelperImpl apiHelper) {
    // ApplicationModule is a Kotlin object, so Java reaches its single instance through INSTANCE.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideApiHelper(apiHelper));
  }
}

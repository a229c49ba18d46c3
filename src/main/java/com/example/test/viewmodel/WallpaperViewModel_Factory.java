/*
 * Produces WallpaperViewModel objects for Dagger. A MainRepository provider and a NetworkHelper
 * provider are stored at construction, and get() resolves both only when it is called and then
 * constructs a new view model through newInstance. The static newInstance lets callers that
 * already hold both dependencies skip the providers.
 */
package com.example.test.viewmodel;

import com.example.test.data.api.apiUtils.NetworkHelper;
import com.example.test.data.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WallpaperViewModel_Factory implements Factory<WallpaperViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  public WallpaperViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public WallpaperViewModel get() {
    // Both providers are queried on every call, so any scoping or reuse of the dependencies comes
    // from the providers, not from this factory.
    return newInstance(mainRepositoryProvider.get(), networkHelperProvider.get());
  }

  public static WallpaperViewModel_Factory create(
      Provider<MainRepository> mainRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    return new WallpaperViewModel_Factory(mainRepositoryProvider, networkHelperProvider);
  }

  public static WallpaperViewModel newInstance(MainRepository mainRepository,
      NetworkHelper networkHelper) {
    return new WallpaperViewModel(mainRepository, networkHelper);
  }
}

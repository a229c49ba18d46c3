/*
 * Creates BirthdayQuotesViewModel instances for Dagger from two providers, a MainRepository and a
 * NetworkHelper. get() reads both providers at call time and hands the values to newInstance, so
 * each call builds a new view model. create() only wraps the providers and resolves nothing.
 */
package com.example.test.viewmodel;

import com.example.test.data.api.apiUtils.NetworkHelper;
import com.example.test.data.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BirthdayQuotesViewModel_Factory implements Factory<BirthdayQuotesViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  public BirthdayQuotesViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public BirthdayQuotesViewModel get() {
    // Arguments are fetched in constructor order: the repository first, then the network helper.
    return newInstance(mainRepositoryProvider.get(), networkHelperProvider.get());
  }

  public static BirthdayQuotesViewModel_Factory create(
      Provider<MainRepository> mainRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    return new BirthdayQuotesViewModel_Factory(mainRepositoryProvider, networkHelperProvider);
  }

  public static BirthdayQuotesViewModel newInstance(MainRepository mainRepository,
      NetworkHelper networkHelper) {
    return new BirthdayQuotesViewModel(mainRepository, networkHelper);
  }
}

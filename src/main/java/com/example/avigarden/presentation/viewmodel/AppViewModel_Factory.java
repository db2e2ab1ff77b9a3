/*
 * Supplies AppViewModel instances for dependency injection. It holds two providers, and on each
 * get call it takes a repository and a location tracker from them and passes both to newInstance.
 * The constructor is private, so create is the only way to obtain a factory.
 */
package com.example.avigarden.presentation.viewmodel;

import com.example.avigarden.domain.location.LocationTracker;
import com.example.avigarden.domain.repository.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private AppViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<LocationTracker> locationTrackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.locationTrackerProvider = locationTrackerProvider;
  }

  @Override
  public AppViewModel get() {
    // Both providers are queried on every call, so whether instances are shared depends on how
    // those providers are scoped, not on this factory.
    return newInstance(repositoryProvider.get(), locationTrackerProvider.get());
  }

  public static AppViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<LocationTracker> locationTrackerProvider) {
    return new AppViewModel_Factory(repositoryProvider, locationTrackerProvider);
  }

  public static AppViewModel newInstance(AppRepository repository,
      LocationTracker locationTracker) {
    return new AppViewModel(repository, locationTracker);
  }
}

/*
 * Exposes the LocationTracker interface by resolving a LocationTrackerImpl and passing it through
 * AppModule's provideLocationTracker. Code that asks for the interface gets whatever that module
 * method returns for the implementation.
 */
package com.example.avigarden.di;

import com.example.avigarden.data.location.LocationTrackerImpl;
import com.example.avigarden.domain.location.LocationTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class AppModule_ProvideLocationTrackerFactory implements Factory<LocationTracker> {
  private final Provider<LocationTrackerImpl> implProvider;

  private AppModule_ProvideLocationTrackerFactory(Provider<LocationTrackerImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public LocationTracker get() {
    return provideLocationTracker(implProvider.get());
  }

  public static AppModule_ProvideLocationTrackerFactory create(
      Provider<LocationTrackerImpl> implProvider) {
    return new AppModule_ProvideLocationTrackerFactory(implProvider);
  }

  public static LocationTracker provideLocationTracker(LocationTrackerImpl impl) {
    // A null from the module throws at provision time. Each get resolves a new impl through
    // implProvider unless that provider is itself scoped.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocationTracker(impl));
  }
}

/*
 * Supplies LocationTrackerImpl instances by pulling a FusedLocationProviderClient and a Context
 * from two providers and passing them to the constructor. create stores the providers once. Each
 * later get resolves both and builds a tracker through newInstance, which callers can also use
 * directly when they already hold the arguments.
 */
package com.example.avigarden.data.location;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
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
public final class LocationTrackerImpl_Factory implements Factory<LocationTrackerImpl> {
  private final Provider<FusedLocationProviderClient> locationClientProvider;

  private final Provider<Context> contextProvider;

  private LocationTrackerImpl_Factory(Provider<FusedLocationProviderClient> locationClientProvider,
      Provider<Context> contextProvider) {
    this.locationClientProvider = locationClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationTrackerImpl get() {
    // Nothing is cached: every call builds a fresh LocationTrackerImpl, so any sharing must come
    // from whatever wraps this factory.
    return newInstance(locationClientProvider.get(), contextProvider.get());
  }

  // The constructor is private, so this is the only way to obtain the factory.
  public static LocationTrackerImpl_Factory create(
      Provider<FusedLocationProviderClient> locationClientProvider,
      Provider<Context> contextProvider) {
    return new LocationTrackerImpl_Factory(locationClientProvider, contextProvider);
  }

  public static LocationTrackerImpl newInstance(FusedLocationProviderClient locationClient,
      Context context) {
    return new LocationTrackerImpl(locationClient, context);
  }
}

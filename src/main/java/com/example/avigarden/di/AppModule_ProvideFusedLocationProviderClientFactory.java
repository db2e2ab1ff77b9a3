/*
 * Factory behind the FusedLocationProviderClient binding, built the same way as the database
 * factory. It keeps a Context provider and passes each Context it supplies through AppModule.
 */
package com.example.avigarden.di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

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
public final class AppModule_ProvideFusedLocationProviderClientFactory implements Factory<FusedLocationProviderClient> {
  private final Provider<Context> contextProvider;

  // Private, so instances come only from create, which takes the provider once and keeps it.
  private AppModule_ProvideFusedLocationProviderClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // The provider is asked for its Context on every call, not when the factory is constructed.
    return provideFusedLocationProviderClient(contextProvider.get());
  }

  public static AppModule_ProvideFusedLocationProviderClientFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideFusedLocationProviderClientFactory(contextProvider);
  }

  public static FusedLocationProviderClient provideFusedLocationProviderClient(Context context) {
    // A null result from AppModule fails here with an exception instead of reaching whatever asked
    // for the client.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFusedLocationProviderClient(context));
  }
}

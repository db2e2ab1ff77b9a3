/*
 * Supplies BirdDao by resolving AppDatabase from its provider and asking the AppModule INSTANCE to
 * derive the DAO from it.
 */
package com.example.avigarden.di;

import com.example.avigarden.data.database.AppDatabase;
import com.example.avigarden.data.database.BirdDao;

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
public final class AppModule_ProvideBirdDaoFactory implements Factory<BirdDao> {
  private final Provider<AppDatabase> dbProvider;

  private AppModule_ProvideBirdDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BirdDao get() {
    return provideBirdDao(dbProvider.get());
  }

  public static AppModule_ProvideBirdDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideBirdDaoFactory(dbProvider);
  }

  public static BirdDao provideBirdDao(AppDatabase db) {
    // A null result from the module method throws here instead of entering the graph, so every
    // consumer of BirdDao receives a non-null value.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBirdDao(db));
  }
}

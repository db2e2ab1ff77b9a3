/*
 * Builds AppRepositoryImpl objects from a BirdDao provider. create stores the provider, and each
 * get resolves a BirdDao and hands it to newInstance, which calls the constructor.
 */
package com.example.avigarden.data.repository;

import com.example.avigarden.data.database.BirdDao;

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
public final class AppRepositoryImpl_Factory implements Factory<AppRepositoryImpl> {
  private final Provider<BirdDao> birdDaoProvider;

  private AppRepositoryImpl_Factory(Provider<BirdDao> birdDaoProvider) {
    this.birdDaoProvider = birdDaoProvider;
  }

  @Override
  public AppRepositoryImpl get() {
    // Returns a new repository on each call; whether the DAO itself is shared depends on
    // birdDaoProvider.
    return newInstance(birdDaoProvider.get());
  }

  public static AppRepositoryImpl_Factory create(Provider<BirdDao> birdDaoProvider) {
    return new AppRepositoryImpl_Factory(birdDaoProvider);
  }

  public static AppRepositoryImpl newInstance(BirdDao birdDao) {
    return new AppRepositoryImpl(birdDao);
  }
}

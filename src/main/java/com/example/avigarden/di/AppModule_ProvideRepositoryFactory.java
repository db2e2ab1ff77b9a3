/*
 * Exposes the AppRepository interface by resolving an AppRepositoryImpl and passing it through
 * AppModule's provideRepository. Consumers of the interface never depend on the implementation
 * type.
 */
package com.example.avigarden.di;

import com.example.avigarden.data.repository.AppRepositoryImpl;
import com.example.avigarden.domain.repository.AppRepository;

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
public final class AppModule_ProvideRepositoryFactory implements Factory<AppRepository> {
  private final Provider<AppRepositoryImpl> implProvider;

  private AppModule_ProvideRepositoryFactory(Provider<AppRepositoryImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public AppRepository get() {
    return provideRepository(implProvider.get());
  }

  public static AppModule_ProvideRepositoryFactory create(
      Provider<AppRepositoryImpl> implProvider) {
    return new AppModule_ProvideRepositoryFactory(implProvider);
  }

  public static AppRepository provideRepository(AppRepositoryImpl impl) {
    // A null from the module method throws here rather than reaching consumers, so every
    // AppRepository injected is non-null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRepository(impl));
  }
}

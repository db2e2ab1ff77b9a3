package com.example.avigarden.presentation.viewmodel;

/**
 * A class to represent a map key of type {@link AppViewModel} for use with map multibindings.
 */
public final class AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AppViewModel's fully qualified name, which is its key.
   */
  public static String lazyClassKeyName = "com.example.avigarden.presentation.viewmodel.AppViewModel";

  static AppViewModel keepFieldType;
}

/*
 * Supplies the application-wide dependency graph and fills the application's own injected fields.
 * The component manager is created with the object, but its supplier runs only when
 * generatedComponent() first needs a component. onCreate then injects before the subclass's own
 * onCreate body continues.
 */
package com.example.avigarden;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's Gradle plugin makes AviGardenApplication extend: builds the singleton component on
 * first use and injects the application from it in onCreate.
 */
public abstract class Hilt_AviGardenApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAviGardenApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AviGardenApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs first, so when a subclass's onCreate returns from its super call, its @Inject
    // fields are already set.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes any later call a no-op, so the application is injected at most once.
    if (!injected) {
      injected = true;
      ((AviGardenApplication_GeneratedInjector) generatedComponent()).injectAviGardenApplication(UnsafeCasts.<AviGardenApplication>unsafeCast(this));
    }
  }
}

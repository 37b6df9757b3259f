/*
 * Base of the Hilt application: builds the singleton component from a supplier on first use and
 * injects BatrackApplication in onCreate, guarded so injection happens at most once.
 */
package ru.fenvodex.batrack;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the Hilt application: builds the singleton component and injects BatrackApplication in
 * onCreate.
 */
public abstract class Hilt_BatrackApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier gives ApplicationContextModule this application as its context; the manager calls
   * it when the component is first asked for.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerBatrackApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_BatrackApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injecting before super.onCreate means fields are already set when a subclass's onCreate
    // returns from its super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes repeated calls harmless: only the first one injects.
    if (!injected) {
      injected = true;
      ((BatrackApplication_GeneratedInjector) generatedComponent()).injectBatrackApplication((BatrackApplication) this);
    }
  }
}

/*
 * Base of StoreActivity: injects it through StoreActivity_GeneratedInjector once a context is
 * available, and makes its view models with Hilt's factory. The component manager is created
 * lazily under a lock and shared by generatedComponent and inject; the injected flag keeps
 * injection to a single run.
 */
package ru.fenvodex.batrack.activity.store;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of StoreActivity: injects it through StoreActivity_GeneratedInjector once a context is
 * available, and makes its view models with Hilt's factory.
 */
public abstract class Hilt_StoreActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  protected Hilt_StoreActivity() {
    super();
    // Context availability is signalled during the activity's creation, so injected fields are set
    // before StoreActivity's own onCreate code runs past its super call.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Made lazily: its retained component needs the ViewModelStore, which exists only once the
   * activity is attached.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // The volatile field plus the lock make concurrent first calls create just one manager; later
    // calls skip the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Only the first call injects; later context callbacks leave the fields as they are.
    if (!injected) {
      injected = true;
      ((StoreActivity_GeneratedInjector) generatedComponent()).injectStoreActivity((StoreActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one, so view models declared for Hilt get their
    // dependencies and others fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

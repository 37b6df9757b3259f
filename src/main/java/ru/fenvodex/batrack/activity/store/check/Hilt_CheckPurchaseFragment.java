/*
 * Base of CheckPurchaseFragment: wraps its context with the fragment component and injects it
 * through CheckPurchaseFragment_GeneratedInjector in onAttach. getContext and the layout inflater
 * hand out contexts wrapped with the fragment's component, so views and callers inside the
 * fragment reach its bindings. The wrapper is made once, on the first attach or context request,
 * and injection runs once thanks to the injected flag.
 */
package ru.fenvodex.batrack.activity.store.check;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of CheckPurchaseFragment: wraps its context with the fragment component and injects it
 * through CheckPurchaseFragment_GeneratedInjector in onAttach.
 */
public abstract class Hilt_CheckPurchaseFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Made once from the host context and reused; later calls return this same wrapper.
   */
  private ContextWrapper componentContext;

  /**
   * Read once, together with the wrapper, from the host context.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  protected Hilt_CheckPurchaseFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before inject, since injected code may ask for getContext.
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper; after that the host context is not read again.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When the fragment has no host context, as before attach or after detach, null is returned
    // instead of the old wrapper; with the fix disabled it goes on to return the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for the fragment get a context that wraps the inflater's, so they can reach
    // the fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The volatile field plus the lock make concurrent first calls create just one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Only the first call injects; a later onAttach keeps the fields already set.
    if (!injected) {
      injected = true;
      ((CheckPurchaseFragment_GeneratedInjector) generatedComponent()).injectCheckPurchaseFragment((CheckPurchaseFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one, so view models declared for Hilt get their
    // dependencies and others use the default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

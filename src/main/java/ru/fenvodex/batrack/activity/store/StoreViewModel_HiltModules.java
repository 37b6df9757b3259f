/*
 * Registers StoreViewModel with Hilt's view-model lookup. BindsModule puts the view model into a
 * map keyed by its fully qualified class name. KeyModule adds that same name to the key set.
 */
package ru.fenvodex.batrack.activity.store;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StoreViewModel_HiltModules {
  private StoreViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ru.fenvodex.batrack.activity.store.StoreViewModel")
    public abstract ViewModel binds(StoreViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the @StringKey string in BindsModule, or the key set and the map entry would
      // not line up.
      return "ru.fenvodex.batrack.activity.store.StoreViewModel";
    }
  }
}

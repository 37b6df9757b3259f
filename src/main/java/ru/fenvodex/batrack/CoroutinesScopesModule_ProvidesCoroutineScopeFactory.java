/*
 * Dagger factory that yields the CoroutineScope made by
 * CoroutinesScopesModule.providesCoroutineScope. get() calls the module method anew on each call,
 * so any reuse of one scope is left to the component that holds this factory.
 */
package ru.fenvodex.batrack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies the application CoroutineScope through the given CoroutinesScopesModule instance.
 */
public final class CoroutinesScopesModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final CoroutinesScopesModule module;

  public CoroutinesScopesModule_ProvidesCoroutineScopeFactory(CoroutinesScopesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return providesCoroutineScope(module);
  }

  public static CoroutinesScopesModule_ProvidesCoroutineScopeFactory create(
      CoroutinesScopesModule module) {
    return new CoroutinesScopesModule_ProvidesCoroutineScopeFactory(module);
  }

  public static CoroutineScope providesCoroutineScope(CoroutinesScopesModule instance) {
    // If the module method returns null, checkNotNullFromProvides throws instead of handing null
    // to the graph.
    return Preconditions.checkNotNullFromProvides(instance.providesCoroutineScope());
  }
}

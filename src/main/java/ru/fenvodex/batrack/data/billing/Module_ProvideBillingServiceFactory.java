/*
 * Lets Dagger obtain a BillingService from the Module object's provideBillingService, feeding it a
 * Context and a CoroutineScope read from two providers. get() pulls both values on each call and
 * routes them through the static provideBillingService, which create() does not call itself.
 */
package ru.fenvodex.batrack.data.billing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class Module_ProvideBillingServiceFactory implements Factory<BillingService> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public Module_ProvideBillingServiceFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public BillingService get() {
    return provideBillingService(contextProvider.get(), externalScopeProvider.get());
  }

  public static Module_ProvideBillingServiceFactory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new Module_ProvideBillingServiceFactory(contextProvider, externalScopeProvider);
  }

  public static BillingService provideBillingService(Context context,
      CoroutineScope externalScope) {
    // A null result from the module method raises NullPointerException here instead of being
    // handed on to whatever depends on BillingService.
    return Preconditions.checkNotNullFromProvides(Module.INSTANCE.provideBillingService(context, externalScope));
  }
}

/*
 * Builds a BillingRepositoryImpl for Dagger from four providers: a Context, a CoroutineScope and
 * two String arrays of SKUs. Each get() call reads every provider once, in constructor order, and
 * passes the values to newInstance, so every call yields a new repository object.
 */
package ru.fenvodex.batrack.data.billing.impl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BillingRepositoryImpl_Factory implements Factory<BillingRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> defaultScopeProvider;

  /**
   * The two String[] providers share a type, so only their position tells them apart; swapping the
   * arguments to the constructor or create() would pass subscription SKUs as in-app ones with no
   * type error.
   */
  private final Provider<String[]> knownInappSKUsProvider;

  private final Provider<String[]> knownSubscriptionSKUsProvider;

  public BillingRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> defaultScopeProvider, Provider<String[]> knownInappSKUsProvider,
      Provider<String[]> knownSubscriptionSKUsProvider) {
    this.contextProvider = contextProvider;
    this.defaultScopeProvider = defaultScopeProvider;
    this.knownInappSKUsProvider = knownInappSKUsProvider;
    this.knownSubscriptionSKUsProvider = knownSubscriptionSKUsProvider;
  }

  @Override
  public BillingRepositoryImpl get() {
    return newInstance(contextProvider.get(), defaultScopeProvider.get(), knownInappSKUsProvider.get(), knownSubscriptionSKUsProvider.get());
  }

  public static BillingRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> defaultScopeProvider, Provider<String[]> knownInappSKUsProvider,
      Provider<String[]> knownSubscriptionSKUsProvider) {
    return new BillingRepositoryImpl_Factory(contextProvider, defaultScopeProvider, knownInappSKUsProvider, knownSubscriptionSKUsProvider);
  }

  public static BillingRepositoryImpl newInstance(Context context, CoroutineScope defaultScope,
      String[] knownInappSKUs, String[] knownSubscriptionSKUs) {
    return new BillingRepositoryImpl(context, defaultScope, knownInappSKUs, knownSubscriptionSKUs);
  }
}

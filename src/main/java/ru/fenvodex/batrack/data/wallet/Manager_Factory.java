/*
 * Produces wallet Manager instances for Dagger, combining a Context, a balance-API Client and a
 * CoroutineScope. get() asks each of the three providers for a value on every call and forwards
 * them to newInstance, which calls the Manager constructor.
 */
package ru.fenvodex.batrack.data.wallet;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.fenvodex.batrack.data.api.balance.Client;

public final class Manager_Factory implements Factory<Manager> {
  private final Provider<Context> contextProvider;

  /**
   * This is the balance-package Client, as the import shows, not the billing one that has the same
   * simple name.
   */
  private final Provider<Client> apiProvider;

  private final Provider<CoroutineScope> defaultScopeProvider;

  public Manager_Factory(Provider<Context> contextProvider, Provider<Client> apiProvider,
      Provider<CoroutineScope> defaultScopeProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.defaultScopeProvider = defaultScopeProvider;
  }

  @Override
  public Manager get() {
    return newInstance(contextProvider.get(), apiProvider.get(), defaultScopeProvider.get());
  }

  public static Manager_Factory create(Provider<Context> contextProvider,
      Provider<Client> apiProvider, Provider<CoroutineScope> defaultScopeProvider) {
    return new Manager_Factory(contextProvider, apiProvider, defaultScopeProvider);
  }

  public static Manager newInstance(Context context, Client api, CoroutineScope defaultScope) {
    return new Manager(context, api, defaultScope);
  }
}

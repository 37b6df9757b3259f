/*
 * Builds CheckProcessor instances for Dagger. get() takes a BillingClient and a WalletManager from
 * the stored providers and passes them to newInstance, which calls the CheckProcessor constructor
 * directly. create() only wraps the two providers in a new factory.
 */
package ru.fenvodex.batrack.activity.store;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenvodex.batrack.data.api.billing.BillingClient;
import ru.fenvodex.batrack.data.wallet.WalletManager;

public final class CheckProcessor_Factory implements Factory<CheckProcessor> {
  private final Provider<BillingClient> clientProvider;

  private final Provider<WalletManager> balanceManagerProvider;

  public CheckProcessor_Factory(Provider<BillingClient> clientProvider,
      Provider<WalletManager> balanceManagerProvider) {
    this.clientProvider = clientProvider;
    this.balanceManagerProvider = balanceManagerProvider;
  }

  @Override
  public CheckProcessor get() {
    // Both providers are asked again on every call, so whether instances are shared depends on how
    // they are scoped, not on this factory.
    return newInstance(clientProvider.get(), balanceManagerProvider.get());
  }

  public static CheckProcessor_Factory create(Provider<BillingClient> clientProvider,
      Provider<WalletManager> balanceManagerProvider) {
    return new CheckProcessor_Factory(clientProvider, balanceManagerProvider);
  }

  public static CheckProcessor newInstance(BillingClient client, WalletManager balanceManager) {
    return new CheckProcessor(client, balanceManager);
  }
}

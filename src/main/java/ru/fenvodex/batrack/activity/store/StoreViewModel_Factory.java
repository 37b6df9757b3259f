/*
 * Builds StoreViewModel instances for Dagger from four providers: a BillingService, a
 * BillingClient, a CheckProcessor and a WalletManager. get() resolves each provider once per call
 * and hands the results to newInstance, which calls the StoreViewModel constructor. create() only
 * stores the providers in a new factory.
 */
package ru.fenvodex.batrack.activity.store;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenvodex.batrack.data.api.billing.BillingClient;
import ru.fenvodex.batrack.data.billing.BillingService;
import ru.fenvodex.batrack.data.wallet.WalletManager;

public final class StoreViewModel_Factory implements Factory<StoreViewModel> {
  private final Provider<BillingService> repoProvider;

  private final Provider<BillingClient> clientProvider;

  private final Provider<CheckProcessor> checkProcessorProvider;

  private final Provider<WalletManager> walletProvider;

  public StoreViewModel_Factory(Provider<BillingService> repoProvider,
      Provider<BillingClient> clientProvider, Provider<CheckProcessor> checkProcessorProvider,
      Provider<WalletManager> walletProvider) {
    this.repoProvider = repoProvider;
    this.clientProvider = clientProvider;
    this.checkProcessorProvider = checkProcessorProvider;
    this.walletProvider = walletProvider;
  }

  @Override
  public StoreViewModel get() {
    // Arguments follow the constructor's parameter order: repository, client, check processor,
    // wallet.
    return newInstance(repoProvider.get(), clientProvider.get(), checkProcessorProvider.get(), walletProvider.get());
  }

  public static StoreViewModel_Factory create(Provider<BillingService> repoProvider,
      Provider<BillingClient> clientProvider, Provider<CheckProcessor> checkProcessorProvider,
      Provider<WalletManager> walletProvider) {
    return new StoreViewModel_Factory(repoProvider, clientProvider, checkProcessorProvider, walletProvider);
  }

  /**
   * Lets callers build a StoreViewModel from instances they already hold, without going through
   * providers.
   */
  public static StoreViewModel newInstance(BillingService repo, BillingClient client,
      CheckProcessor checkProcessor, WalletManager walletManager) {
    return new StoreViewModel(repo, client, checkProcessor, walletManager);
  }
}

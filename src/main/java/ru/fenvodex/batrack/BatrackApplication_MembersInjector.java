/*
 * Fills BatrackApplication's sessionManager and walletManager fields. injectMembers takes one
 * instance from each Provider per call, session first and then wallet, and passes it to the static
 * setters. The setters write the fields directly, so they can also be called with instances that
 * do not come from a provider.
 */
package ru.fenvodex.batrack;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.fenvodex.batrack.data.session.SessionManager;
import ru.fenvodex.batrack.data.wallet.WalletManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BatrackApplication_MembersInjector implements MembersInjector<BatrackApplication> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<WalletManager> walletManagerProvider;

  public BatrackApplication_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<WalletManager> walletManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.walletManagerProvider = walletManagerProvider;
  }

  public static MembersInjector<BatrackApplication> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<WalletManager> walletManagerProvider) {
    return new BatrackApplication_MembersInjector(sessionManagerProvider, walletManagerProvider);
  }

  @Override
  public void injectMembers(BatrackApplication instance) {
    // Each call to get() may hand back a new or a shared instance, depending on how the provider
    // was built.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectWalletManager(instance, walletManagerProvider.get());
  }

  @InjectedFieldSignature("ru.fenvodex.batrack.BatrackApplication.sessionManager")
  public static void injectSessionManager(BatrackApplication instance,
      SessionManager sessionManager) {
    // Direct field assignment needs the field to be non-private, and it replaces any earlier
    // value.
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("ru.fenvodex.batrack.BatrackApplication.walletManager")
  public static void injectWalletManager(BatrackApplication instance,
      WalletManager walletManager) {
    instance.walletManager = walletManager;
  }
}

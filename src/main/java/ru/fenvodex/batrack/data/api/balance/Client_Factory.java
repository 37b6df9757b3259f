/*
 * Supplies balance-API Client objects to Dagger. Each get() call asks the provider for an
 * AuthInterceptor anew and passes it to newInstance, so every call builds a fresh Client around
 * whatever interceptor the provider returns.
 */
package ru.fenvodex.batrack.data.api.balance;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenvodex.batrack.data.api.auth.AuthInterceptor;

public final class Client_Factory implements Factory<Client> {
  private final Provider<AuthInterceptor> interceptorProvider;

  public Client_Factory(Provider<AuthInterceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public Client get() {
    return newInstance(interceptorProvider.get());
  }

  public static Client_Factory create(Provider<AuthInterceptor> interceptorProvider) {
    return new Client_Factory(interceptorProvider);
  }

  public static Client newInstance(AuthInterceptor interceptor) {
    return new Client(interceptor);
  }
}

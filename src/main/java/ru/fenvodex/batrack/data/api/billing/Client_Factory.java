/*
 * Hands Dagger billing-API Client instances. Each get() call reads the AuthInterceptor provider
 * once and wraps the result through newInstance, so every call gives a new Client rather than
 * reusing one.
 */
package ru.fenvodex.batrack.data.api.billing;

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

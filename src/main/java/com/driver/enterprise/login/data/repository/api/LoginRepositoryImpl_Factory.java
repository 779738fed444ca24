/*
 * Lets dagger construct LoginRepositoryImpl: each get call asks the stored provider for a
 * LoginService and passes it to newInstance, so every call builds a new repository.
 */
package com.driver.enterprise.login.data.repository.api;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginRepositoryImpl_Factory implements Factory<LoginRepositoryImpl> {
  private final Provider<LoginService> loginServiceProvider;

  public LoginRepositoryImpl_Factory(Provider<LoginService> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public LoginRepositoryImpl get() {
    return newInstance(loginServiceProvider.get());
  }

  public static LoginRepositoryImpl_Factory create(Provider<LoginService> loginServiceProvider) {
    return new LoginRepositoryImpl_Factory(loginServiceProvider);
  }

  /**
   * Builds a repository directly when the service is already at hand, without a provider.
   */
  public static LoginRepositoryImpl newInstance(LoginService loginService) {
    return new LoginRepositoryImpl(loginService);
  }
}

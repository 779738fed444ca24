package com.driver.enterprise.login.data.repository.api;

import s9.a_2;

/**
 * Each get() builds a new LoginRepositoryImpl. This factory keeps no instance between calls.
 */
public final class LoginRepositoryImpl_Factory implements a_2 {
  private final a_2<LoginService> loginServiceProvider;

  public LoginRepositoryImpl_Factory(a_2<LoginService> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public LoginRepositoryImpl get() {
    return newInstance(loginServiceProvider.get());
  }

  public static LoginRepositoryImpl_Factory create(a_2<LoginService> loginServiceProvider) {
    return new LoginRepositoryImpl_Factory(loginServiceProvider);
  }

  public static LoginRepositoryImpl newInstance(LoginService loginService) {
    return new LoginRepositoryImpl(loginService);
  }
}

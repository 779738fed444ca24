/*
 * The interface the generated component is cast to, so HiltActivityBase can inject LoginActivity.
 */
package com.driver.enterprise.login.presentation.view;

public interface LoginActivityInjector {
  void inject(LoginActivity loginActivity);
}

/*
 * Returns the class's binary name, so the key follows any rename or move of LoginViewModel.
 */
package app.viewmodel;

import com.driver.enterprise.login.presentation.viewmodel.LoginViewModel;

/**
 * The key under which the view-model factories know LoginViewModel: its class name.
 */
public final class LoginViewModelKeyProvider {
    public static String provide() {
        return LoginViewModel.class.getName();
    }
}

/*
 * Hands out the login's repository and dispatcher. LoginRepositoryImpl is returned as is, under
 * the LoginRepository interface, with nothing wrapped around it.
 */
package app.di;

import com.driver.enterprise.login.data.repository.api.LoginRepositoryImpl;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import repository.LoginRepository;

public final class DataModule {
    public LoginRepository provideLoginRepository(LoginRepositoryImpl loginRepositoryImpl) {
        return loginRepositoryImpl;
    }

    /**
     * LoginViewModel sets LiveData values inside launch(dispatcher), which only the main thread
     * may do.
     */
    public CoroutineDispatcher provideDispatcher() {
        return Dispatchers.getMain();
    }
}

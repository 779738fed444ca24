/*
 * Static entry that asks DataModule for the repository, which is the passed LoginRepositoryImpl
 * itself.
 */
package app.di;

import com.driver.enterprise.login.data.repository.api.LoginRepositoryImpl;

import repository.LoginRepository;

public final class LoginRepositoryProvider {
    public static LoginRepository provide(DataModule module, LoginRepositoryImpl loginRepositoryImpl) {
        return module.provideLoginRepository(loginRepositoryImpl);
    }
}

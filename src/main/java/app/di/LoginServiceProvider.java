/*
 * Static entry that turns a Retrofit instance into LoginService through ServiceModule.
 */
package app.di;

import com.driver.enterprise.login.data.repository.api.LoginService;

import retrofit2.Retrofit;

public final class LoginServiceProvider {
    public static LoginService provide(ServiceModule module, Retrofit retrofit) {
        return module.provideLoginService(retrofit);
    }
}

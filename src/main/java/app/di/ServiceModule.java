/*
 * Each method builds the next link from the one before it: interceptor, then client, then
 * Retrofit, then LoginService. Callers must pass the results along in that order.
 */
package app.di;

import com.driver.enterprise.R;
import com.driver.enterprise.login.data.repository.api.LoginService;
import com.driver.enterprise.utils.FiggoApplication;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The login's network: OkHttp with a request log, Retrofit on the server's address (the string
 * resource base_url) with Gson, and LoginService.
 */
public final class ServiceModule {
    public HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, with sizes and timing, not headers or
        // bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    public OkHttpClient provideOkHttpClient(HttpLoggingInterceptor interceptor) {
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public Retrofit provideRetrofit(OkHttpClient client) {
        // Reads base_url through the application instance when Retrofit is built, so the
        // application must already exist. Retrofit rejects an address whose path does not end in a
        // slash.
        return new Retrofit.Builder()
                .baseUrl(FiggoApplication.getInstance().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public LoginService provideLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }
}

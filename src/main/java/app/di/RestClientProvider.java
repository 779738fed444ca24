/*
 * Static entry that builds the Retrofit instance through ServiceModule over the given client.
 */
package app.di;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RestClientProvider {
    public static Retrofit provide(ServiceModule module, OkHttpClient client) {
        return module.provideRetrofit(client);
    }
}

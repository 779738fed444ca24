/*
 * Static entry that builds the OkHttp client through ServiceModule, using the given interceptor.
 */
package app.di;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientProvider {
    public static OkHttpClient provide(ServiceModule module, HttpLoggingInterceptor interceptor) {
        return module.provideOkHttpClient(interceptor);
    }
}

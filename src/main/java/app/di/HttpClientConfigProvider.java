/*
 * Static entry that takes the logging interceptor from ServiceModule.
 */
package app.di;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientConfigProvider {
    public static HttpLoggingInterceptor provide(ServiceModule module) {
        return module.provideLoggingInterceptor();
    }
}

/*
 * Every service shares the base client's 30-second timeouts and connection pool through
 * newBuilder. Each also gets its own interceptor that adds the bearer token and Accept-Language
 * headers and retries on I/O errors. The plain create overloads try once against base_url;
 * createWithLanguageRetry tries up to three times against directions_base_url.
 */
package app.network;

import android.content.Context;

import com.driver.enterprise.R;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The server's address is the string resource base_url; the
 * directions service (the retrying variant) uses directions_base_url. init(Context) is called once
 * by the application before any service is built.
 */
public class ApiFactory {
    private static final int ROUTE_ATTEMPTS = 3;
    private static final OkHttpClient baseClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Null until init runs; any create before that fails with a NullPointerException on getString.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static <T> T create(Class<T> service) {
        return create(service, null, null);
    }

    public static <T> T create(Class<T> service, String token) {
        return create(service, token, null);
    }

    public static <T> T create(Class<T> service, String token, String language) {
        return build(service, appContext.getString(R.string.base_url), client(token, language, 1));
    }

    public static <T> T createWithLanguageRetry(Class<T> service, String token, String language) {
        return build(service, appContext.getString(R.string.directions_base_url), client(token, language, ROUTE_ATTEMPTS));
    }

    private static <T> T build(Class<T> service, String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(service);
    }

    private static OkHttpClient client(final String token, final String language, final int attempts) {
        return baseClient.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        // A null token or language leaves its header out; header() replaces any
                        // value the request already carried.
                        if (token != null) {
                            request.header("Authorization", "Bearer " + token);
                        }
                        if (language != null) {
                            request.header("Accept-Language", language);
                        }
                        IOException failure = null;
                        // Only IOExceptions are retried; an HTTP error status returns at once.
                        // With attempts 3, two failures followed by a success return that success,
                        // and three failures rethrow the last exception.
                        for (int attempt = 0; attempt < attempts; attempt++) {
                            try {
                                return chain.proceed(request.build());
                            } catch (IOException e) {
                                failure = e;
                            }
                        }
                        // Every caller here passes attempts of at least 1, so failure is set
                        // whenever this line is reached.
                        throw failure;
                    }
                })
                .build();
    }
}

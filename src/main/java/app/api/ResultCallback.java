/*
 * Receives the raw Retrofit Response together with its request code, or a failure text.
 */
package app.api;

import retrofit2.Response;

/**
 * Results of RegistrationRequest's other requests.
 */
public interface ResultCallback {
    void onResponse(int requestCode, Response<?> response);
    void onFailure(String message);
}

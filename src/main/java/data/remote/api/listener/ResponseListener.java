/*
 * Callback receiving either the raw Retrofit response tagged with its request code, or an error
 * message.
 */
package data.remote.api.listener;

import retrofit2.Response;

/**
 * Results of the order popup's cancel request.
 */
public interface ResponseListener {
    void onResponse(int requestCode, Response<?> response);

    void onError(String message);
}

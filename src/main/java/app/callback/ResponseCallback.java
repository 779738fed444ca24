/*
 * PasswordPresenter implements this, picks out its own calls by request code 156, and counts code
 * 200 or 201 as success.
 */
package app.callback;

import retrofit2.Response;

/**
 * Receives the outcome of a call run by NetworkTask, on the main thread. A failed connection
 * gives a null result and the timeout code.
 */
public interface ResponseCallback {
    void onResponse(Response<?> result, int requestCode, int code, String message);
}

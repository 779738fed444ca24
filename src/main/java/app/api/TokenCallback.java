/*
 * Implementers learn which request finished from the request code alone, because no body is passed
 * on success.
 */
package app.api;

/**
 * Results of RegistrationRequest for the profile editor: success with the request code, or the
 * failure's message.
 */
public interface TokenCallback {
    void onSuccess(int requestCode);
    void onFailure(String message);
}

package app.api;

/**
 * Results of RegistrationRequest for the profile editor.
 */
public interface TokenCallback {
    void onCode(int code);
    void onToken(String message);
}

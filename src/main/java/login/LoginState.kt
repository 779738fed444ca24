package login

/**
 * Closed set of login states; each state is a singleton, so compare against its INSTANCE.
 */
sealed class LoginState {
    object Initial : LoginState()
    object Loading : LoginState()
    object LoggedIn : LoginState()

    object Failed : LoginState()

}

/*
 * Names the form's validity: valid, or which of email, password or company is at fault.
 */
package login

/**
 * Closed set of login states; each state is a singleton, so compare against its INSTANCE.
 */
sealed class LoginState {
    object Valid : LoginState()
    object InvalidEmail : LoginState()
    object EmptyPassword : LoginState()

    object EmptyCompany : LoginState()

}

/*
 * Checks an email string against Android's built-in address pattern, rejecting empty input.
 */
package validation

import android.util.Patterns

object EmailValidator {
    fun isValid(email: String): Boolean =
        email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

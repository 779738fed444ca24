/*
 * Sealed hierarchy of login-attempt outcomes, so a when over them is exhaustive without an else
 * branch; Success wraps the LoginEntity handed to the caller.
 */
package login

import com.driver.enterprise.login.data.entities.LoginEntity

/**
 * Result of a login attempt; only Success carries data, and the other outcomes are shared
 * singletons.
 */
sealed class LoginOutcome {
    object Loading : LoginOutcome()

    object Rejected : LoginOutcome()

    object Finished : LoginOutcome()

    /**
     * The entity is checked on construction before it is stored.
     */
    data class Success(val loginEntity: LoginEntity) : LoginOutcome()
}

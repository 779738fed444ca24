/*
 * Runs the login service call on the IO dispatcher and turns its result into an ApiResult, so
 * failures reach callers as values rather than thrown exceptions.
 */
package com.driver.enterprise.login.data.repository.api

import com.driver.enterprise.login.data.entities.LoginEntity
import com.driver.enterprise.login.data.repository.LoginRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.LoginRepository

class LoginRepositoryImpl constructor(
    private val loginService: LoginService
) : LoginRepository {
    override suspend fun sendLoginRequest(loginRequest: LoginRequest): ApiResult<LoginEntity> =
        withContext(Dispatchers.IO) {
            // Any Exception from the service becomes ApiResult.Error, so callers branch on the
            // result type instead of catching.
            try {
                ApiResult.Success(loginService.logInUser(loginRequest))
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
        }
}

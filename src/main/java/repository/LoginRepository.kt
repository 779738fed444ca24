/*
 * Contract for sending a login request as a suspending call, returning the outcome wrapped in
 * ApiResult.
 */
package repository

import com.driver.enterprise.login.data.entities.LoginEntity
import com.driver.enterprise.login.data.repository.LoginRequest
import com.driver.enterprise.login.data.repository.api.ApiResult

interface LoginRepository {
    suspend fun sendLoginRequest(loginRequest: LoginRequest): ApiResult<LoginEntity>
}

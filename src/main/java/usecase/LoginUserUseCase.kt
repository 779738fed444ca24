/*
 * Use case that forwards a login request unchanged to the repository, so callers write
 * useCase(request) inside a coroutine and receive the repository's ApiResult.
 */
package usecase

import com.driver.enterprise.login.data.entities.LoginEntity
import com.driver.enterprise.login.data.repository.LoginRequest
import com.driver.enterprise.login.data.repository.api.ApiResult
import repository.LoginRepository

class LoginUserUseCase(
    private val loginRepository: LoginRepository
) {
    suspend operator fun invoke(loginRequest: LoginRequest): ApiResult<LoginEntity> =
        loginRepository.sendLoginRequest(loginRequest)
}

/*
 * Validates login form input and runs the login use case, reporting through two LiveData streams.
 * validateInput posts a LoginState for the form. sendLogin clears that state, then publishes
 * Loading, Finished and finally Success or Rejected on loginState. Observers should read Finished
 * as the end of the pending state and act on the outcome that follows.
 */
package com.driver.enterprise.login.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.driver.enterprise.login.data.repository.LoginRequest
import com.driver.enterprise.login.data.repository.api.ApiResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import login.LoginOutcome
import login.LoginState
import usecase.LoginUserUseCase
import validation.EmailValidator

class LoginViewModel constructor(
    private val loginUserUseCase: LoginUserUseCase,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val _validationState = MutableLiveData<LoginState>()
    val validationState: LiveData<LoginState>
        get() = _validationState

    private val _loginState = MutableLiveData<LoginOutcome>()
    val loginState: LiveData<LoginOutcome>
        get() = _loginState

    fun sendLogin(loginRequest: LoginRequest) {
        // The valid form is consumed, so a recreated screen does not send it again.
        _validationState.value = null
        viewModelScope.launch(dispatcher) {
            // Loading goes out before the request so observers see a pending login.
            _loginState.value = LoginOutcome.Loading
            // The outcome depends only on the ApiResult type; any Error maps to Rejected, and its
            // exception is not passed on.
            when (val result = loginUserUseCase(loginRequest)) {
                is ApiResult.Success -> {
                    // Leave the pending state before publishing the result
                    _loginState.value = LoginOutcome.Finished
                    _loginState.value = LoginOutcome.Success(result.data)
                }

                is ApiResult.Error -> {
                    // The error path mirrors success: Finished comes first, then Rejected.
                    _loginState.value = LoginOutcome.Finished
                    _loginState.value = LoginOutcome.Rejected
                }
            }
        }
    }

    /**
     * Checks run in order and the first failure wins, so an invalid email with an empty password
     * yields only InvalidEmail. postValue lets this be called from any thread.
     */
    fun validateInput(email: String, password: String, companyPid: String) {
        _validationState.postValue(
            when {
                !EmailValidator.isValid(email) -> LoginState.InvalidEmail
                password.isEmpty() -> LoginState.EmptyPassword
                companyPid.isEmpty() -> LoginState.EmptyCompany
                else -> LoginState.Valid
            }
        )
    }
}

/*
 * Represents a call outcome as either the returned data in Success or the caught exception in
 * Error.
 */
package com.driver.enterprise.login.data.repository.api

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}

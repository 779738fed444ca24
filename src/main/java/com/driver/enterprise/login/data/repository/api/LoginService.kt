/*
 * Declares the Retrofit call that posts a LoginRequest body and returns the parsed LoginEntity.
 */
package com.driver.enterprise.login.data.repository.api

import com.driver.enterprise.login.data.entities.LoginEntity
import com.driver.enterprise.login.data.repository.LoginRequest

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A suspend function: the continuation argument comes after loginRequest and is supplied by the caller.
 */
interface LoginService {
  /**
   * A relative path, resolved against the client's base URL; a non-2xx reply throws HttpException
   * instead of returning.
   */
  @POST("login")
  suspend fun logInUser(@Body loginRequest: LoginRequest): LoginEntity
}

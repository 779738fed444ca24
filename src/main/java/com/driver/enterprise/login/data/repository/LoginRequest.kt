/*
 * Holds the login fields sent to the service; every field is nullable and defaults to null.
 */
package com.driver.enterprise.login.data.repository

data class LoginRequest(
    val username: String? = null,
    val password: String? = null,
    val deviceId: String? = null,
    val applicationId: String? = null,
    val companyPid: String? = null,
)

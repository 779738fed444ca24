/*
 * Holds one state as Gson maps it from JSON: pid, name and country, each null when absent.
 */
package com.driver.enterprise.login.data.entities

import com.google.gson.annotations.SerializedName

data class StateEntity(
    @SerializedName("pid")
    val pid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("country")
    val country: CountryEntity? = null,
)

/*
 * Holds a country record that Gson maps from JSON, with nullable properties that default to null
 * when their keys are missing.
 */
package com.driver.enterprise.login.data.entities

import com.google.gson.annotations.SerializedName

data class CountryEntity(
    @SerializedName("pid")
    val pid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("punctuationSign")
    val punctuationSign: String? = null,
)

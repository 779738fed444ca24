/*
 * Holds a company record that Gson maps from JSON. Every property is nullable and defaults to
 * null, so JSON keys that are absent leave properties null rather than failing. The JSON key
 * "QRDriver" maps to the property qRDriver through its annotation, and the other keys match their
 * property names. A nested StateEntity is read from "state".
 */
package com.driver.enterprise.login.data.entities

import com.google.gson.annotations.SerializedName

/**
 * Because every default is null, CompanyEntity() builds an empty instance, and the data class's
 * equals compares all nineteen properties.
 */
data class CompanyEntity(
    @SerializedName("pid")
    val pid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("dayRoutingDrivers")
    val dayRoutingDrivers: Boolean? = null,
    @SerializedName("cancelDriver")
    val cancelDriver: Boolean? = null,
    @SerializedName("QRDriver")
    val qRDriver: Boolean? = null,
    @SerializedName("productTypes")
    val productTypes: List<String>? = null,
    @SerializedName("urlImgCompany")
    val urlImgCompany: String? = null,
    @SerializedName("showRoute")
    val showRoute: Boolean? = null,
    @SerializedName("timeUpdateLocationApp")
    val timeUpdateLocationApp: Int? = null,
    @SerializedName("inventory")
    val inventory: Boolean? = null,
    @SerializedName("qr")
    val qr: Boolean? = null,
    @SerializedName("distanceUpdateLocationApp")
    val distanceUpdateLocationApp: Int? = null,
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("sms")
    val sms: Boolean? = null,
    @SerializedName("supportPhone")
    val supportPhone: String? = null,
    @SerializedName("generateQr")
    val generateQr: Boolean? = null,
    @SerializedName("state")
    val state: StateEntity? = null
)

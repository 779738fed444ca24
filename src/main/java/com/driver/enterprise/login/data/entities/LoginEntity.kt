package com.driver.enterprise.login.data.entities

import com.driver.enterprise.dataobject.Person
import com.google.gson.annotations.SerializedName

/**
 * The login response. It is stored under the access-token key and read back as dataobject Token,
 * so its JSON names are Token's. A key absent from the JSON stays null and is left out when stored.
 */
data class LoginEntity(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("savedImage")
    val savedImage: String? = null,
    @SerializedName("imgBase64")
    val imgBase64: String? = null,
    @SerializedName("person")
    val person: Person? = null,
    @SerializedName("driverType")
    val driverType: String? = null,
    @SerializedName("loadData")
    val loadData: Boolean? = null,
    @SerializedName("hasUploadAvatar")
    val hasUploadAvatar: Boolean? = null,
    @SerializedName("termsAndConditionsAccepted")
    val termsAndConditionsAccepted: Boolean? = null,
    @SerializedName("available")
    val available: Boolean? = null,
    @SerializedName("cardConditions")
    val cardConditions: Boolean? = null,
)

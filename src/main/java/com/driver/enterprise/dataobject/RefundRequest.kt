/*
 * Carries product, driver, action and client pids plus an amount, each mapped by Gson to the JSON
 * key of the same name. It is Parcelable by writing the five nullable strings in declaration order
 * and reading them back in that same order.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RefundRequest(
    @SerializedName("productPid")
    val productPid: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("driverPid")
    val driverPid: String? = null,
    @SerializedName("actionPid")
    val actionPid: String? = null,
    @SerializedName("clientPid")
    val clientPid: String? = null
) : Parcelable {
    /**
     * Reads must follow the order in writeToParcel; strings keep their own null marker, so no flag
     * int is needed.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productPid)
        // amount stays a String, so it passes through unparsed and a null survives.
        parcel.writeString(amount)
        parcel.writeString(driverPid)
        parcel.writeString(actionPid)
        parcel.writeString(clientPid)
    }

    /**
     * Zero signals that no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RefundRequest> {
        override fun createFromParcel(parcel: Parcel): RefundRequest {
            return RefundRequest(parcel)
        }

        override fun newArray(size: Int): Array<RefundRequest?> {
            return arrayOfNulls(size)
        }
    }
}

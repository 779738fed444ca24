/*
 * Carries an order's pid, a received flag and an optional latitude and longitude, which Gson maps
 * by the annotated JSON keys and which Android passes between components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must use the same order: the pid string first, then,
 * for each nullable value, an int marker (0 for null, 1 for present) followed by the value only
 * when it is present.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UpdateDeliveryAndReceivedStatus(
    @SerializedName("orderPid")
    val orderPid: String? = null,
    @SerializedName("received")
    val received: Boolean? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UpdateDeliveryAndReceivedStatus> {
        override fun createFromParcel(parcel: Parcel): UpdateDeliveryAndReceivedStatus {
            return UpdateDeliveryAndReceivedStatus(
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt().let { it != 0 } else null },
                parcel.readInt().let { if (it != 0) parcel.readDouble() else null },
                parcel.readInt().let { if (it != 0) parcel.readDouble() else null },
            )
        }

        override fun newArray(size: Int): Array<UpdateDeliveryAndReceivedStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes must stay in the same order as the reads in createFromParcel, because a mismatch
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderPid)
        if (received == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (received) 1 else 0)
        }
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
    }
}

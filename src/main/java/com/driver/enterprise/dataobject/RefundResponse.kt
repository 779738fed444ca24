/*
 * Carries a refund record that Gson fills from the JSON keys named in the annotations, and lets it
 * travel through an Android Parcel. The secondary constructor and writeToParcel must stay in step,
 * because every field is read back in exactly the order it was written. The nullable amount and
 * action each sit behind an int flag, 0 for null and 1 for a value. The nested product, driver and
 * client rely on writeParcelable's own null handling.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RefundResponse(
    @SerializedName("amount")
    val amount: Int? =null,
    @SerializedName("observation")
    val observation: String? = null,
    @SerializedName("pid")
    val pid: String? = null,
    @SerializedName("product")
    val product: Product? = null,
    @SerializedName("driver")
    val driver: Person? = null,
    @SerializedName("client")
    val client: Person? = null,
    @SerializedName("action")
    val action: Action? = null,

    ): Parcelable {
    /**
     * For an amount of 250 the parcel holds 1 then 250. A 0 flag yields null without consuming a
     * second int.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(RefundResponse::class.java.classLoader),
        parcel.readParcelable(RefundResponse::class.java.classLoader),
        parcel.readParcelable(RefundResponse::class.java.classLoader),
        if (parcel.readInt() != 0) Action.CREATOR.createFromParcel(parcel) else null,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(observation)
        parcel.writeString(pid)
        parcel.writeParcelable(product, flags)
        parcel.writeParcelable(driver, flags)
        parcel.writeParcelable(client, flags)
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Action writes its fields straight after the flag with no class name, so the
            // constructor reads it through Action.CREATOR rather than readParcelable.
            action.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RefundResponse> {
        override fun createFromParcel(parcel: Parcel): RefundResponse {
            return RefundResponse(parcel)
        }

        override fun newArray(size: Int): Array<RefundResponse?> {
            return arrayOfNulls(size)
        }
    }
}

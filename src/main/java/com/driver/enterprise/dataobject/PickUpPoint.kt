/*
 * Holds a pickup location, with Gson mapping JSON keys onto properties ("_id" becomes id), and can
 * be passed through a Parcel. writeToParcel and the private constructor must agree on one order:
 * three strings, then flag-prefixed latitude and longitude, then a flag, count and items for the
 * products, then status. A change to either side must be mirrored in the other, or every later
 * field is read from the wrong bytes.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PickUpPoint(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("pid")
    val pid: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("requestedProducts")
    val requestedProducts: List<Product>? = null,
    @SerializedName("status")
    val status: Status? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else {
            // Size followed by each product written with writeParcelable
            val size = parcel.readInt()
            // For two products the stream holds 1, then 2, then two parcelables; the list is
            // presized to that count.
            val list = ArrayList<Product?>(size)
            for (index in 0 until size) {
                // The class loader lets readParcelable find the Product class named in the stream.
                list.add(parcel.readParcelable(PickUpPoint::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            list as List<Product>
        },
        parcel.readParcelable(PickUpPoint::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(pid)
        parcel.writeString(id)
        parcel.writeInt(if (latitude == null) 0 else 1)
        if (latitude != null) {
            parcel.writeDouble(latitude)
        }
        parcel.writeInt(if (longitude == null) 0 else 1)
        if (longitude != null) {
            parcel.writeDouble(longitude)
        }
        // A null list writes only 0, which differs from an empty list, which writes 1 then a count
        // of 0.
        parcel.writeInt(if (requestedProducts == null) 0 else 1)
        if (requestedProducts != null) {
            parcel.writeInt(requestedProducts.size)
            for (product in requestedProducts) {
                parcel.writeParcelable(product, flags)
            }
        }
        // Written with its class name, matching the readParcelable call that ends the constructor.
        parcel.writeParcelable(status, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickUpPoint> {
        override fun createFromParcel(parcel: Parcel): PickUpPoint {
            return PickUpPoint(parcel)
        }

        override fun newArray(size: Int): Array<PickUpPoint?> {
            return arrayOfNulls(size)
        }
    }
}

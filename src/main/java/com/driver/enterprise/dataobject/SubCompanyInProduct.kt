/*
 * Describes a sub company as embedded in a product, with text fields and optional coordinates, and
 * serializes it through a Parcel. The six strings go first in declaration order, then latitude and
 * longitude, each behind an int flag of 0 for null or 1 for a value. The constructor reads
 * everything back in that same order.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable

data class SubCompanyInProduct(
    val email: String? = null,
    val description: String? = null,
    val createdBy: String? = null,
    var name: String? = null,
    val pid: String? = null,
    val imageUrl: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
    ) {

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(description)
        out.writeString(createdBy)
        out.writeString(name)
        out.writeString(pid)
        out.writeString(imageUrl)
        if (latitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // latitude and longitude are var properties, so Kotlin will not smart-cast them after
            // the null check, and the non-null assertion is needed to write the double.
            out.writeDouble(latitude!!)
        }
        if (longitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(longitude!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubCompanyInProduct> {
        override fun createFromParcel(parcel: Parcel): SubCompanyInProduct {
            return SubCompanyInProduct(parcel)
        }

        override fun newArray(size: Int): Array<SubCompanyInProduct?> {
            return arrayOfNulls(size)
        }
    }
}

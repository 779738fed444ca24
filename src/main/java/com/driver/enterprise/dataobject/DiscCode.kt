/*
 * Wraps one nullable code string so it can travel in a Parcel: writeToParcel stores it and the
 * private constructor, reached via CREATOR, reads it back.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable

data class DiscCode(
    val code: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * QRData calls CREATOR.createFromParcel directly instead of readParcelable, so no class name
     * precedes the string in that stream.
     */
    companion object CREATOR : Parcelable.Creator<DiscCode> {
        override fun createFromParcel(parcel: Parcel): DiscCode {
            return DiscCode(parcel)
        }

        override fun newArray(size: Int): Array<DiscCode?> {
            return arrayOfNulls(size)
        }
    }
}

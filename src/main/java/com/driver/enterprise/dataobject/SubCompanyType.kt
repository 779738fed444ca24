/*
 * Describes a sub company type with a name, identifier, image URL and nested company and status
 * objects. It writes them to a Parcel in the same order the constructor reads them back.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable

data class SubCompanyType(
    val name: String? = null,
    val pid: String? = null,
    val imageUrl: String? = null,
    val company: Company? = null,
    val status: Status? = null,

    ) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(SubCompanyType::class.java.classLoader),
        parcel.readParcelable(SubCompanyType::class.java.classLoader)
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(pid)
        parcel.writeString(imageUrl)
        // writeParcelable records the object's class name before its data, and a null marker for
        // null. This lets readParcelable rebuild the object with the class loader, or return null.
        parcel.writeParcelable(company, flags)
        parcel.writeParcelable(status, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubCompanyType> {
        override fun createFromParcel(parcel: Parcel): SubCompanyType {
            return SubCompanyType(parcel)
        }

        override fun newArray(size: Int): Array<SubCompanyType?> {
            return arrayOfNulls(size)
        }
    }
}

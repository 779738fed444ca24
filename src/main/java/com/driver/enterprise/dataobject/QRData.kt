/*
 * Holds a charge type, a client pid, coordinates, an optional DiscCode, an address and a name, and
 * flattens them into a Parcel. The private constructor reads fields back in exactly the order
 * writeToParcel emits them. Nullable doubles and discCode are each preceded by a 0/1 presence int,
 * while strings carry their own null marker.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable

data class QRData(
    val chargeType: String? = null,
    val assignedClientPid: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val discCode: DiscCode? = null,
    val address: String? = null,
    val name: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if(parcel.readInt()==0) null else DiscCode.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chargeType)
        parcel.writeString(assignedClientPid)
        parcel.writeInt(if (latitude == null) 0 else 1)
        if (latitude != null) {
            parcel.writeDouble(latitude)
        }
        parcel.writeInt(if (longitude == null) 0 else 1)
        if (longitude != null) {
            parcel.writeDouble(longitude)
        }
        // Example: DiscCode("X") writes 1 and then its string; null writes only 0, and the reader
        // goes straight on to address.
        parcel.writeInt(if(discCode==null) 0 else 1 )
        if(discCode != null){
            discCode.writeToParcel(parcel,flags)
        }
        parcel.writeString(address)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QRData> {
        override fun createFromParcel(parcel: Parcel): QRData {
            return QRData(parcel)
        }

        override fun newArray(size: Int): Array<QRData?> {
            return arrayOfNulls(size)
        }
    }
}

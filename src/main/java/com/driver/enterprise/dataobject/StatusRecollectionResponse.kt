/*
 * Wraps the list of pickup points that Gson fills from the pointsCollection key, and copies it
 * through a Parcel. writeToParcel and the constructor share one layout: a presence flag, a count,
 * and then each point's fields in sequence.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StatusRecollectionResponse(
    @SerializedName("pointsCollection")
    val pointsCollection: List<PickUpPoint>? = null,
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.let {
            // A 0 flag means the list was null. An empty list is written as 1 then 0, so it comes
            // back as an empty list rather than null.
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val tmpPointsCollection = ArrayList<PickUpPoint>(size)
                for (i in 0 until size) {
                    tmpPointsCollection.add(PickUpPoint.CREATOR.createFromParcel(parcel))
                }
                tmpPointsCollection
            }
        },
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val tmpPointsCollection = pointsCollection
        if (tmpPointsCollection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tmpPointsCollection.size)
            tmpPointsCollection.forEach {
                // Each point writes its fields inline with no class header, which is why the
                // reader calls PickUpPoint.CREATOR directly.
                it.writeToParcel(parcel, flags)
            }
        }
        }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusRecollectionResponse> {
        override fun createFromParcel(parcel: Parcel): StatusRecollectionResponse {
            return StatusRecollectionResponse(parcel)
        }

        override fun newArray(size: Int): Array<StatusRecollectionResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds cart products keyed by string, together with a subtotal, and flattens both into a Parcel
 * for passing between Android components.
 */
package com.driver.enterprise.dataobject

import android.os.Parcel
import android.os.Parcelable

data class ShoppingCart(
    val products: Map<String, Product> = mutableMapOf<String, Product>(),
    val subtotal: Double = 0.0,
    ) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
            mutableMapOf<String?, Product?>().apply {
                val size = parcel.readInt()
                for (index in 0 until size) {
                    put(parcel.readString(), parcel.readParcelable(ShoppingCart::class.java.classLoader))
                }
            } as Map<String, Product>,
            parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(products.size)
        for (pair in products) {
            parcel.writeString(pair.key)
            parcel.writeParcelable(pair.value, flags)
        }
        parcel.writeDouble(subtotal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShoppingCart> {

        override fun createFromParcel(parcel: Parcel): ShoppingCart {
            return ShoppingCart(parcel)
        }

        override fun newArray(size: Int): Array<ShoppingCart?> {
            return arrayOfNulls(size)
        }
    }
}

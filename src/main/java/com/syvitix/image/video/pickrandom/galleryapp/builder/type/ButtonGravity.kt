/*
 * Implements Parcelable for a two-value enum by writing the constant's name as a string and
 * restoring it with valueOf. Reading therefore requires exactly the name that writeToParcel wrote.
 */
package com.syvitix.image.video.pickrandom.galleryapp.builder.type

import android.os.Parcel
import android.os.Parcelable

enum class ButtonGravity : Parcelable {
    TOP,
    BOTTOM;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ButtonGravity> {
        override fun createFromParcel(parcel: Parcel): ButtonGravity {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ButtonGravity?> {
            return arrayOfNulls(size)
        }
    }
}

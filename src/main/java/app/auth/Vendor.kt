/*
 * Holds a name and version pair, parcelled as two strings in that order. Iam embeds it inline by
 * calling writeToParcel and Vendor.CREATOR directly rather than through a Parcelable wrapper.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Vendor(@field:[SerializedName("name")]
             private val name: String,

             @field:[SerializedName("version")]
             private val version: String
) : Parcelable {
    class VendorCreator : Parcelable.Creator<Vendor> {
        /**
         * Reads name, then version, matching writeToParcel. A null string triggers
         * NullPointerException at !!.
         */
        override fun createFromParcel(parcel: Parcel) = Vendor(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int): Array<Vendor?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Vendor) return false

        if (name != other.name) return false
        if (version != other.version) return false

        return true
    }

    /**
     * Combines name and version as name.hashCode() * 31 + version.hashCode(), so swapping the two
     * values usually changes the hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString() = "Vendor(" +
            "name=$name, " +
            "version=$version" +
            ")"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vendor> = VendorCreator()
    }
}

/*
 * Wraps the list of Iam entries found under the "iams" key. It is parcelled as a count followed by
 * each Iam written inline, and the creator reads it back in the same order.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class OidcEndpoints(@field:[SerializedName("iams")]
                    val iams: List<Iam>
) : Parcelable {
    class OidcEndpointsCreator : Parcelable.Creator<OidcEndpoints> {
        override fun createFromParcel(parcel: Parcel): OidcEndpoints {
            // The count is read first. A count of 0 gives an empty list, and the ArrayList is
            // presized to the count.
            val iamSize = parcel.readInt()
            val iams = ArrayList<Iam>(iamSize)
            for (i in 0 until iamSize) {
                iams.add(Iam.CREATOR.createFromParcel(parcel))
            }
            return OidcEndpoints(iams)
        }

        override fun newArray(size: Int): Array<OidcEndpoints?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OidcEndpoints) return false
        other as OidcEndpoints

        if (iams != other.iams) return false

        return true
    }

    /**
     * The hash is the list's hash, so element order matters, as it does in equals.
     */
    override fun hashCode() = iams.hashCode()

    override fun toString() = "OIDCEndpointsBean(" +
            "iams=$iams" +
            ")"

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count prefix is needed because the Iam entries are written back to back with no
        // separators.
        out.writeInt(iams.size)
        for (iam in iams) {
            iam.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OidcEndpoints> = OidcEndpointsCreator()
    }
}

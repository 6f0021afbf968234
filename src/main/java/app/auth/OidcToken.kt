/*
 * Holds one token response: the access token, token type, expires_in as a Long, the ID token and
 * the scope string, each bound to its JSON key through SerializedName. writeToParcel and
 * OidcTokenCreator both use the order access token, token type, expiry, ID token, scope. equals
 * and hashCode cover all five fields, so two tokens are equal only when every value matches.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class OidcToken(@field:[SerializedName("access_token")]
                private val accessToken: String,

                @field:[SerializedName("token_type")]
                private val tokenType: String,

                @field:[SerializedName("expires_in")]
                private val expiresIn: Long,

                @field:[SerializedName("id_token")]
                private val idToken: String,

                @field:[SerializedName("scope")]
                private val scope: String
) : Parcelable {
    class OidcTokenCreator : Parcelable.Creator<OidcToken> {
        /**
         * Order must match writeToParcel: readLong sits third to pair with writeLong. Any null
         * string read here throws at its !!.
         */
        override fun createFromParcel(parcel: Parcel) =
                OidcToken(parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!
                )

        override fun newArray(size: Int): Array<OidcToken?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OidcToken) return false

        if (accessToken != other.accessToken) return false
        if (tokenType != other.tokenType) return false
        if (expiresIn != other.expiresIn) return false
        if (idToken != other.idToken) return false
        if (scope != other.scope) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + tokenType.hashCode()
        // Long.hashCode mixes the upper and lower 32 bits, so large expiry values still change the
        // hash.
        result = 31 * result + expiresIn.hashCode()
        result = 31 * result + idToken.hashCode()
        result = 31 * result + scope.hashCode()
        return result
    }

    override fun toString() = "OIDCTokenForISessionTokenRequestBody(" +
            "accessToken=$accessToken, " +
            "tokenType=$tokenType, " +
            "expiresIn=$expiresIn, " +
            "idToken=$idToken, " +
            "scope=$scope" +
            ")"

    /**
     * Field order is fixed by OidcTokenCreator. Reordering these writes without changing the reads
     * shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accessToken)
        out.writeString(tokenType)
        out.writeLong(expiresIn)
        out.writeString(idToken)
        out.writeString(scope)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OidcToken> = OidcTokenCreator()
    }
}

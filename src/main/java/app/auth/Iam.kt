/*
 * Carries one identity provider's settings from Gson-parsed JSON and moves them between Android
 * components through a Parcel. writeToParcel and IamCreator.createFromParcel must keep the same
 * field order: two strings, two booleans stored as ints, three strings, a string list, an inline
 * Vendor, then five strings. equals, hashCode and toString each cover all fourteen fields, so a
 * new field has to be added to all five methods and to the creator.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Parcelable holder for one identity provider's settings; each field's SerializedName annotation gives its
 * serialized key, so renaming a property leaves the key unchanged. All fields are non-null, so a
 * missing value must be supplied before construction.
 */
class Iam(@field:[SerializedName("id")]
          private val id: String,

          @field:[SerializedName("issuer")]
          private val issuer: String,

          @field:[SerializedName("mstrIam")]
          private val mstrIam: Boolean,

          @field:[SerializedName("blockAutoProvisioning")]
          private val blockAutoProvisioning: Boolean,

          @field:[SerializedName("endSessionEndpoint")]
          private val endSessionEndpoint: String,

          @field:[SerializedName("nativeClientId")]
          val nativeClientId: String,

          @field:[SerializedName("redirectUri")]
          private val redirectUri: String,

          @field:[SerializedName("scopes")]
          val scopes: List<String>,

          @field:[SerializedName("vendor")]
          private val vendor: Vendor,

          @field:[SerializedName("metadata_endpoint")]
          private val metadataEndpoint: String,

          @field:[SerializedName("authorization_endpoint")]
          val authorizationEndpoint: String,

          @field:[SerializedName("token_endpoint")]
          val tokenEndpoint: String,

          @field:[SerializedName("userinfo_endpoint")]
          private val userInfoEndpoint: String,

          @field:[SerializedName("jwks_uri")]
          private val jwkSetUri: String
) : Parcelable {
    /**
     * Reads fields back in exactly the order writeToParcel writes them. Each !! throws
     * NullPointerException if a null string or list is read, for example from a parcel laid out
     * differently. Vendor is read through Vendor.CREATOR directly because writeToParcel writes it
     * inline, with no class name before it.
     */
    class IamCreator : Parcelable.Creator<Iam> {
        override fun createFromParcel(parcel: Parcel): Iam =
                Iam(parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.createStringArrayList()!!,
                        Vendor.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )

        /**
         * Parcel uses this to build typed arrays, and every slot stays null until it is filled.
         */
        override fun newArray(size: Int): Array<Iam?> = arrayOfNulls(size)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Structural equality over every field. Scopes are compared as lists, so the same scopes in a
     * different order make two instances unequal. Vendor comparison relies on Vendor.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Iam) return false
        other as Iam

        if (id != other.id) return false
        if (issuer != other.issuer) return false
        if (mstrIam != other.mstrIam) return false
        if (blockAutoProvisioning != other.blockAutoProvisioning) return false
        if (endSessionEndpoint != other.endSessionEndpoint) return false
        if (nativeClientId != other.nativeClientId) return false
        if (redirectUri != other.redirectUri) return false
        if (scopes != other.scopes) return false
        if (vendor != other.vendor) return false
        if (metadataEndpoint != other.metadataEndpoint) return false
        if (authorizationEndpoint != other.authorizationEndpoint) return false
        if (tokenEndpoint != other.tokenEndpoint) return false
        if (userInfoEndpoint != other.userInfoEndpoint) return false
        if (jwkSetUri != other.jwkSetUri) return false

        return true
    }

    /**
     * Folds the fields with the usual 31 multiplier in the same order equals checks them, so equal
     * instances hash alike. Each boolean adds 1 or 0, and Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + issuer.hashCode()
        result = 31 * result + (if (mstrIam) 1 else 0)
        result = 31 * result + (if (blockAutoProvisioning) 1 else 0)
        result = 31 * result + endSessionEndpoint.hashCode()
        result = 31 * result + nativeClientId.hashCode()
        result = 31 * result + redirectUri.hashCode()
        result = 31 * result + scopes.hashCode()
        result = 31 * result + vendor.hashCode()
        result = 31 * result + metadataEndpoint.hashCode()
        result = 31 * result + authorizationEndpoint.hashCode()
        result = 31 * result + tokenEndpoint.hashCode()
        result = 31 * result + userInfoEndpoint.hashCode()
        result = 31 * result + jwkSetUri.hashCode()
        return result
    }

    override fun toString() = "Iam(" +
            "id=$id, " +
            "issuer=$issuer, " +
            "mstrIam=$mstrIam, " +
            "blockAutoProvisioning=$blockAutoProvisioning, " +
            "endSessionEndpoint=$endSessionEndpoint, " +
            "nativeClientId=$nativeClientId, " +
            "redirectUri=$redirectUri, " +
            "scopes=$scopes, " +
            "vendor=$vendor, " +
            "metadataEndpoint=$metadataEndpoint, " +
            "authorizationEndpoint=$authorizationEndpoint, " +
            "tokenEndpoint=$tokenEndpoint, " +
            "userInfoEndpoint=$userInfoEndpoint, " +
            "jwkSetUri=$jwkSetUri" +
            ")"

    /**
     * Booleans go out as 1 or 0 and are read back with != 0, so any nonzero int reads as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(issuer)
        out.writeInt(if (mstrIam) 1 else 0)
        out.writeInt(if (blockAutoProvisioning) 1 else 0)
        out.writeString(endSessionEndpoint)
        out.writeString(nativeClientId)
        out.writeString(redirectUri)
        // Pairs with createStringArrayList in the creator, so whatever List was given comes back
        // as an ArrayList.
        out.writeStringList(scopes)
        // Writes Vendor inline without type information, so the reader must call Vendor.CREATOR at
        // this exact position.
        vendor.writeToParcel(out, flags)
        out.writeString(metadataEndpoint)
        out.writeString(authorizationEndpoint)
        out.writeString(tokenEndpoint)
        out.writeString(userInfoEndpoint)
        out.writeString(jwkSetUri)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Iam> = IamCreator()
    }
}

/*
 * Carries one deep link's fields between Android components as a Parcelable value that is compared
 * by its contents. writeToParcel writes the type by constant name and then each field in a fixed
 * order, and CREATOR reads them back in that same order, so the two must change together. equals
 * and hashCode both use all seven fields.
 */
package app.deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults give a SHARING link with empty strings and cardId 0. serverUrl is the only var and
 * it feeds hashCode, so changing it while the object is a hash key or set member leaves it in the
 * wrong bucket.
 */
class DeepLinkObject(val type: DeepLinkType = DeepLinkType.SHARING,
                     var serverUrl : String = "",
                     val projectId : String = "",
                     val cardSetId : String = "",
                     val cardId : Int = 0,
                     val cardTitle : String = "",
                     val elementId: String = ""): Parcelable {

    companion object CREATOR : Parcelable.Creator<DeepLinkObject> {
        override fun createFromParcel(parcel: Parcel): DeepLinkObject {
            // The reads must follow writeToParcel's order: type name, serverUrl, projectId,
            // cardSetId, cardId as an int, cardTitle, elementId. valueOf throws if the name
            // matches no DeepLinkType constant.
            return DeepLinkObject(DeepLinkType.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DeepLinkObject?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is DeepLinkObject
                && type == other.type
                && serverUrl == other.serverUrl
                && projectId == other.projectId
                && cardSetId == other.cardSetId
                && cardId == other.cardId
                && cardTitle == other.cardTitle
                && elementId == other.elementId
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // This uses the usual multiply-by-31 fold over the fields equals compares, so equal
        // objects get equal hashes.
        result = 31 * result + serverUrl.hashCode()
        result = 31 * result + projectId.hashCode()
        result = 31 * result + cardSetId.hashCode()
        result = 31 * result + cardId
        result = 31 * result + cardTitle.hashCode()
        result = 31 * result + elementId.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeepLinkObject(type=$type, serverUrl=$serverUrl, projectId=$projectId, cardSetId=$cardSetId, cardId=$cardId, cardTitle=$cardTitle, elementId=$elementId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The type is stored by name, so reordering the constants keeps old parcels readable but
        // renaming one does not.
        out.writeString(type.name)
        out.writeString(serverUrl)
        out.writeString(projectId)
        out.writeString(cardSetId)
        out.writeInt(cardId)
        out.writeString(cardTitle)
        out.writeString(elementId)
    }


}

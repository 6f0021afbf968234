/*
 * Rebuilds a Feature from a SafeParcel-encoded Parcel by reading tagged fields up to the object's
 * end position. Id 1 is the token string, id 2 an int code and id 3 a long expiry.
 */
package signature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ExpiringTokenParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String token = null;
        int code = 0;
        // Fields absent from the parcel keep these defaults: null, 0 and -1.
        long expiresAt = -1;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                token = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                code = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                expiresAt = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(token, code, expiresAt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}

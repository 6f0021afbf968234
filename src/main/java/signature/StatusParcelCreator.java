/*
 * Rebuilds a StatusResult from a SafeParcel-encoded Parcel, reading tagged fields up to the
 * object's end. Id 1 is the version code, 2 the status code, 3 a PendingIntent and 4 a message.
 * Fields may arrive in any order, absent ones keep their defaults, and unknown ids are skipped.
 */
package signature;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class StatusParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        int versionCode = 0;
        int statusCode = 0;
        String message = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                statusCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                // The nested PendingIntent is decoded through its own CREATOR.
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                message = SafeParcelReader.createString(parcel, header);
            }
        }
        // Confirms the loop stopped exactly at the end recorded by the header before the result is
        // built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult(versionCode, statusCode, pendingIntent, message);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResult[size];
    }
}

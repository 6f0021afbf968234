/*
 * Stores a Tink keyset, plain or encrypted, as a Base64 string under keysetName in
 * SharedPreferences, using the default preferences file when prefFileName is null. The editor is
 * obtained once in the constructor and reused by both write methods.
 */
package app.keyset;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;

import com.google.crypto.tink.KeysetWriter;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.Keyset;

import com.google.crypto.tink.subtle.Base64;

public final class PrefKeysetWriter implements KeysetWriter {

    private final SharedPreferences.Editor editor;

    private final String keysetName;

    /**
     * A null keysetName fails at once with IllegalArgumentException; the editor is opened on the
     * application context rather than on the context passed in.
     */
    public PrefKeysetWriter(Context context, String keysetName, String prefFileName) {
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        } else {
            this.keysetName = keysetName;
            Context appContext = context.getApplicationContext();
            if (null == prefFileName) {
                editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            } else {
                editor =
                        appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
            }
        }
    }

    @Override
    public void write(Keyset keyset) throws IOException {
        // commit writes synchronously and returns false on failure, which becomes an IOException;
        // a later write under the same name overwrites the stored keyset.
        if (!editor.putString(keysetName, Base64.encode(keyset.toByteArray())).commit()) {
            throw new IOException("Failed to write to SharedPreferences");
        }
    }

    @Override
    public void write(EncryptedKeyset keyset) throws IOException {
        if (!editor.putString(keysetName, Base64.encode(keyset.toByteArray())).commit()) {
            throw new IOException("Failed to write to SharedPreferences");
        }
    }
}

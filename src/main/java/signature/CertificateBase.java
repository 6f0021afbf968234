/*
 * Base for certificates that are identified by a hash of a 25-byte prefix and can be compared with
 * any CertificateData. Subclasses only supply the full bytes; the hash, wrapping and equality
 * rules are final here. Equality first compares the cheap hashes, then unwraps the other side's
 * bytes and compares them in full.
 */
package signature;

import android.os.RemoteException;
import android.util.Log;

import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;
import internal.CertificateData;
import internal.CertificateDataStub;
import internal.Checks;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class CertificateBase extends CertificateDataStub {
    private final int certificateHash;

    protected CertificateBase(byte[] certificate) {
        // The prefix must be exactly 25 bytes. Its Arrays.hashCode is fixed for the object's
        // lifetime.
        Checks.checkArgument(certificate.length == 25);
        this.certificateHash = Arrays.hashCode(certificate);
    }

    protected static byte[] toLatin1Bytes(String certString) {
        try {
            // Every Java platform must support ISO-8859-1, so the AssertionError branch is not
            // expected to run. Each char up to U+00FF maps to one byte.
            return certString.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    abstract byte[] getCertificateBytes();

    @Override
    public final boolean equals(Object obj) {
        IObjectWrapper wrapped;
        if (obj != null) {
            if (obj instanceof CertificateData) {
                try {
                    CertificateData certificate = (CertificateData) obj;
                    if (certificate.getHash() != certificateHash || (wrapped = certificate.getWrappedCertificates()) == null) {
                        return false;
                    }
                    return Arrays.equals(getCertificateBytes(), (byte[]) ObjectWrapper.unwrap(wrapped));
                } catch (RemoteException e) {
                    Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final IObjectWrapper getWrappedCertificates() {
        return ObjectWrapper.wrap(getCertificateBytes());
    }

    @Override
    public final int getHash() {
        return certificateHash;
    }

    @Override
    public final int hashCode() {
        return certificateHash;
    }
}

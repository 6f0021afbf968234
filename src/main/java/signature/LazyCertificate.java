/*
 * Certificate whose full bytes are computed on demand and cached behind a weak reference, so they
 * may be collected and later recomputed.
 */
package signature;

import java.lang.ref.WeakReference;

abstract class LazyCertificate extends CertificateBase {
    private static final WeakReference EMPTY_REF = new WeakReference(null);
    private WeakReference cachedBytes = EMPTY_REF;

    LazyCertificate(byte[] encodedCertificate) {
        super(encodedCertificate);
    }

    protected abstract byte[] computeBytes();

    @Override
    final byte[] getCertificateBytes() {
        // Locking the instance stops two threads from computing at once. A null from computeBytes
        // caches nothing, so the next call computes again.
        synchronized (this) {
            byte[] cachedBytes = (byte[]) this.cachedBytes.get();
            if (cachedBytes == null) {
                cachedBytes = computeBytes();
                this.cachedBytes = new WeakReference(cachedBytes);
            }
            return cachedBytes;
        }
    }
}

/*
 * Certificate backed by a fixed byte array. Only its first 25 bytes feed the hash, and copyOfRange
 * zero-pads a shorter array to that length.
 */
package signature;

import java.util.Arrays;

final class ByteArrayCertificate extends CertificateBase {
    private final byte[] bytes;

    ByteArrayCertificate(final byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    final byte[] getCertificateBytes() {
        return bytes;
    }
}

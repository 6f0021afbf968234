/*
 * Holds the two constant certificates in one array, primary first, then secondary.
 */
package signature;

final class KnownCertificates {
    static final CertificateBase[] certificates = new CertificateBase[]{CertificateConstants.primaryCertificate, CertificateConstants.secondaryCertificate};
}

/*
 * OkHttp interceptor that checks the server certificates of the connection against pins read from
 * AppEnv. A new CertificatePinner is built on every call. When no pins are configured, requests
 * pass through unchecked.
 */
package app.pinning

import app.util.parseCertificatePins
import com.ralrerix.android.hypersdk.logging.HyperLog
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.CertificatePinner
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Okhttp3 interceptor for server certificate pinning
 */
class CertificatePinningInterceptor : Interceptor {

    private val pinsProvider = AppVersionProvider()

    private fun buildCertificatePinner(): CertificatePinner? {
        val pinsData = pinsProvider.getVersion()

        // Blank pin data turns pinning off, and the null makes intercept skip every check.
        if (pinsData.toString().trim().isEmpty()) {
            return null
        }

        val builder = CertificatePinner.Builder()
        pinsData.parseCertificatePins(builder)
        return builder.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val url: String = chain.request().url.host
        val connection: Connection? = chain.connection()
        val handshake: Handshake? = connection?.handshake()
        // Without a connection, as in an application interceptor, the certificate list is empty.
        val peerCertificates = handshake?.peerCertificates
            ?: emptyList()

        buildCertificatePinner()?.let { certificatePinner ->
            if (certificatePinner.findMatchingPins(url).isEmpty())
                throw SSLPeerUnverifiedException(
                    "No certificates pinned for $url"
                )
            try {
                certificatePinner.check(url, peerCertificates)
            } catch (e: SSLPeerUnverifiedException) {
                HyperLog.error("The certificate from server " + "does not match with pinned certificate: $e")
                throw e
            }
        }
                ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request())
    }
}

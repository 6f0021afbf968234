/*
 * getVersion returns the certificate pin data that AppEnv supplies.
 */
package app.pinning

import env.AppEnv

class AppVersionProvider {
    fun getVersion(): String {
        return AppEnv.getCertificatePins()
    }
}

/*
 * Categories of failure that ErrorUtil assigns when mapping thrown errors.
 */
package app.error

enum class ErrorStatus {
    NO_CONNECTION,BAD_RESPONSE,TIMEOUT,EMPTY_RESPONSE,NOT_DEFINED,UNAUTHORIZED, PROXY, CERTIFICATE_PINNING_ERROR
}

/*
 * Wraps either a value or an error. isFailure is true when either error field is set, so a result
 * holding data alongside an error still counts as a failure.
 */
package app.login

import app.error.ErrorModal
import dossier.DossierException

/**
 * Outcome of a login-flow call: the value on success, or the mapped error with, for requests, the
 * server's DossierException.
 */
class LoginResult<T>(
    private val success: T? = null,
    val error: ErrorModal? = null,
    private val serverErrorResponse: DossierException? = null
) {
    val data: T? get() = success
    val exception: DossierException? get() = serverErrorResponse
    val isFailure: Boolean get() = error != null || serverErrorResponse != null
}

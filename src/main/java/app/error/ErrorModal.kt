/*
 * Carries an error's optional message and code plus its status category.
 */
package app.error

data class ErrorModal(val message: String?, val code: Int?, @Transient var errorStatus: ErrorStatus) {
    constructor(errorStatus: ErrorStatus) : this(null, null, errorStatus)
}

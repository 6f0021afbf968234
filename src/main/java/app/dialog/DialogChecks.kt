package app.dialog

/**
 * Throws if neither a resource ID nor a literal value was given to [methodName].
 */
fun checkResourceOrLiteral(
    methodName: String,
    literalVal: Any?,
    resId: Int?
) {
    // Throws only when both are null; either one alone is enough.
    if (resId == null && literalVal == null) {
        throw IllegalArgumentException("$methodName: You must specify a resource ID or literal value")
    }
}

/*
 * Throws AssertionError; its Nothing return type lets callers use it as a when-branch expression.
 */
package app.core

object Checks {
    fun fail(string: String): Nothing {
        throw AssertionError(string)
    }
}

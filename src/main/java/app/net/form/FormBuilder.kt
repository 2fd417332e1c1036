/*
 * Builds an encoded form body in a byte buffer, using a small state machine whose encoding steps
 * subclasses fill in. Each parameter goes through addParameter, then value appends, then
 * endParameter, which returns the builder to the open state. build then runs onFinish and returns
 * the bytes, leaving the builder finished, so any further parameter or build throws.
 */
package app.net.form

import java.io.ByteArrayOutputStream

abstract class FormBuilder protected constructor() {

    private enum class State { OPENDED, PARAMETER, FINISHED }

    /**
     * Only emptiness matters here: build returns null when no parameter was ever added, and
     * duplicate names are not rejected.
     */
    private val names = HashSet<String>()
    private var state = State.OPENDED

    private var buffer = ByteArrayOutputStream()

    protected fun appendRaw(s: String) = appendBytes(s.toByteArray(Charsets.UTF_8))

    protected open fun supportsBinary(): Boolean = false

    fun addParameter(name: String, value: String?, binary: Boolean) {
        // The binary check runs before the state check, so unsupported binary data fails with
        // UnsupportedOperationException whatever the state.
        if (binary && ! supportsBinary()) throw UnsupportedOperationException("Does not support binary data")
        checkState(State.OPENDED)
        // The state changes before writeParameter runs, so if writeParameter throws, the builder
        // stays in the parameter state.
        state = State.PARAMETER
        names.add(name)

        writeParameter(name, value, binary)
    }

    protected abstract fun writeParameter(name: String, value: String?, binary: Boolean)

    protected open fun appendValue(str: String) {
        appendRaw(str)
    }

    protected abstract fun onFinish()
    protected abstract fun onParameterEnd()

    fun build(): ByteArray? {
        checkState(State.OPENDED)

        // no parameter was added: nothing to send
        if (names.isEmpty()) {
            state = State.FINISHED
            return null
        }

        // onFinish runs only when at least one parameter was added, so an empty form gets no
        // trailer. It still writes, so the builder is finished after it.
        onFinish()
        state = State.FINISHED
        val bytes = buffer.toByteArray()
        buffer.reset()

        return bytes
    }

    fun appendChar(c: Char): FormBuilder {
        // Only ASCII is accepted, so the single byte written equals the character's UTF-8
        // encoding.
        if (c > 127.toChar()) {
            throw UnsupportedOperationException("append support only ASCII characters")
        }
        // Kotlin's assert checks only when JVM assertions are enabled.
        assert(state != State.FINISHED)
        buffer.write((c.toInt() and 0xff))
        return this
    }

    fun endParameter() {
        checkState(State.PARAMETER)
        state = State.OPENDED
        onParameterEnd()
    }

    protected fun appendBytes(bytes: ByteArray): FormBuilder {
        assert(state != State.FINISHED)
        buffer.write(bytes, 0, bytes.size)
        return this
    }

    private fun checkState(expected: State) {
        if (state != expected) throw IllegalStateException("Cannot perform this operation.")
    }

    abstract fun contentType(): String

    fun appendValueRaw(str: String) {
        checkState(State.PARAMETER)
        appendValue(str)
    }

    /**
     * Adds a plain text field by running the whole add, value and end sequence.
     */
    fun addField(name: String, value: String) {
        addParameter(name, null, false)
        appendValueRaw(value)
        endParameter()
    }

    companion object Factory {
        fun create(multipart: Boolean) = if (multipart) MultipartFormBuilder() else UrlEncodedFormBuilder()

        @JvmField
        internal val CRLF = "\r\n".toByteArray(Charsets.UTF_8)
    }
}

/*
 * Writes application/x-www-form-urlencoded bodies as escaped name=value pairs joined by "&" and
 * ended with CRLF; e.g. fields "a b"="x&y" and "c"="" give "a+b=x%26y&c=\r\n".
 */
package app.net.form

import com.google.common.net.UrlEscapers

class UrlEncodedFormBuilder : FormBuilder() {

    private var firstWritten: Boolean = false

    private fun escape(s: String): String = UrlEscapers.urlFormParameterEscaper().escape(s)

    override fun writeParameter(name: String, value: String?, binary: Boolean) {
        if (firstWritten) appendChar('&')
        else firstWritten = true
        // Only the name and "=" are written here. The value comes later through appendValue, and
        // an empty value leaves "name=" on its own.
        appendRaw(escape(name)).appendChar('=')
    }

    override fun onFinish() {
        appendBytes(FormBuilder.CRLF)
    }

    override fun appendValue(str: String) {
        if (str.isNotEmpty()) {
            super.appendValue(escape(str))
        }
    }

    override fun onParameterEnd() {
        // Nothing
    }

    override fun contentType(): String = "application/x-www-form-urlencoded;charset=UTF-8"

}

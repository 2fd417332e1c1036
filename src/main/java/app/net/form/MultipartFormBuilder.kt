package app.net.form

import java.util.UUID

/**
 * multipart/form-data: each parameter is a part of its own, named in its Content-Disposition
 * header. A value given to addParameter is the part's file name.
 */
class MultipartFormBuilder : FormBuilder() {

    private val boundary = UUID.randomUUID().toString()

    override fun writeParameter(name: String, value: String?, binary: Boolean) {
        appendRaw("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"")
        if (value != null) appendRaw("; filename=\"$value\"")
        appendRaw("\r\n\r\n")
    }

    override fun onParameterEnd() {
        appendBytes(CRLF)
    }

    override fun onFinish() {
        appendRaw("--$boundary--\r\n")
    }

    override fun contentType(): String = "multipart/form-data; boundary=$boundary"
}

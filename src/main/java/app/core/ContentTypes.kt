/*
 * Provides parameter-free media type constants and a lenient parser that cleans up header text
 * before handing it to Guava's MediaType.parse. When parsing fails, the parser falls back to
 * simple guesses or to the caller's default.
 */
package app.core

import app.resource.ManagedResource
import com.google.common.net.MediaType
import org.slf4j.LoggerFactory
import java.util.Locale

object ContentTypes {

    @JvmField
    val HTML = MediaType.HTML_UTF_8.withoutParameters()
    @JvmField
    val XHTML = MediaType.XHTML_UTF_8.withoutParameters()
    @JvmField
    val CSS = MediaType.CSS_UTF_8.withoutParameters()
    @JvmField
    val JSON = MediaType.JSON_UTF_8.withoutParameters()

    private val log = LoggerFactory.getLogger(ManagedResource::class.java)


    @JvmStatic
    fun parseOrDefault(string: String?, default: MediaType?): MediaType? {

        // The result stays the default for null, empty or whitespace-only input, and when parsing
        // fails without a fallback match.
        var result = default

        if (string != null && string.isNotEmpty()) {
            try {
                // normalize malformed header values before parsing
                val type = string.trim { it <= ' ' }
                        .lowercase(Locale.US)
                        .removeSuffix(";")
                        .removePrefix("content-type:")
                        .replace(";;", ";")
                        .replace("charset:", "charset=")
                if (type.isNotEmpty()) {
                    result = MediaType.parse(type)
                }
            }
            catch (e: IllegalArgumentException) {
                // These fallbacks test the original string, not the cleaned one. A JSON guess
                // returns JSON_UTF_8, which keeps its charset parameter, unlike the JSON constant.
                if (string.contains("mytf1news") && string.contains("+xml")) {
                    result = MediaType.APPLICATION_XML_UTF_8
                }
                else if (string.contains("json") || string.contains("JSON")) {
                    result = MediaType.JSON_UTF_8
                }
                else {
                    log.info("invalid content type: '{}'", string)
                }
            }
        }
        return result
    }

}

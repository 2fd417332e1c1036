/*
 * Releases a URLConnection in two independent steps: it closes the input stream when input is
 * enabled, then disconnects if the connection is HTTP.
 */
package app.core

import org.slf4j.LoggerFactory
import java.net.HttpURLConnection
import java.net.URLConnection

object ConnectionCloser {

    private val log = LoggerFactory.getLogger(BuildInfo.packagePrefix+"urls")

    @JvmStatic
    fun close(urlConnection: URLConnection) {
        try {
            // Each step has its own try, so a failure while closing the stream is logged and the
            // disconnect still runs.
            if (urlConnection.doInput) {
                urlConnection.inputStream?.close()
            }
        }
        catch (ex: Exception) {
            log.warn("Error while closing HTTP connection")
        }
        try {
            if (urlConnection is HttpURLConnection) urlConnection.disconnect()
        }
        catch (ex: Exception) {
            log.warn("Error while disconnecting HTTP exception")
        }

    }
}

package app.core

import g.c.c_2
import java.net.HttpURLConnection
import java.net.URLConnection

object ConnectionCloser {

    private val log = c_2.a(BuildInfo.packagePrefix+"urls")

    fun close(urlConnection: URLConnection) {
        // Each step has its own try, so a failing stream close still lets disconnect run.
        try {
            // Output-only connections have no input stream to close. For error responses,
            // inputStream throws, and the exception is logged here.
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

/*
 * Opens URL connections, optionally through a proxy, and wraps them with Firebase Performance
 * instrumentation. It turns user interaction off, follows HTTP redirects, and can apply timeouts.
 */
package app.core

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLConnection

object UrlConnections {
    @JvmStatic
    fun open(url: URL, proxy: Proxy?): URLConnection  {
        val connection = FirebasePerfUrlConnection.instrument(
                if (proxy != null) url.openConnection(proxy) else url.openConnection() ) as URLConnection
        connection.allowUserInteraction = false
        // HttpURLConnection follows redirects only within the same protocol, so it does not follow
        // a hop from http to https.
        if (connection is HttpURLConnection) connection.instanceFollowRedirects = true
        return connection
    }

    @JvmStatic
    fun openWithTimeouts(url: URL, proxy: Proxy?, connectTimeout: Long, readTimeout: Long): URLConnection =
        open(url, proxy).also {
            // A negative timeout leaves the connection's current value in place; zero means no
            // timeout.
            if (connectTimeout >= 0L) it.connectTimeout = connectTimeout.toInt()
            if (readTimeout >= 0L) it.readTimeout = readTimeout.toInt()
        }

}

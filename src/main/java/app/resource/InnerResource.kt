/*
 * A Closeable whose close() always throws NullPointerException.
 */
package app.resource

import java.io.Closeable

class InnerResource : Closeable {
    override fun close() {
        throw NullPointerException()
    }
}

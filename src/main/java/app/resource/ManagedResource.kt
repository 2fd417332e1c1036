package app.resource

import org.slf4j.LoggerFactory
import java.io.Closeable

/**
 * close() closes inner only when it has been assigned; otherwise close() does nothing.
 */
class ManagedResource : Closeable {

    private lateinit var inner : InnerResource

    override fun close() {
        if (::inner.isInitialized) inner.close()
    }

    companion object {
        @JvmField
        val log = LoggerFactory.getLogger(ManagedResource::class.java)
    }
}

package app.resource

import org.slf4j.LoggerFactory
import java.io.Closeable

/**
 * Callers must assign inner before close(); otherwise reading the lateinit property throws
 * UninitializedPropertyAccessException.
 */
class ManagedResource : Closeable {

    private lateinit var inner : InnerResource

    override fun close() {
        inner.close()

        throw NullPointerException()
    }

    companion object {
        @JvmField
        val log = LoggerFactory.getLogger(ManagedResource::class.java)
    }
}

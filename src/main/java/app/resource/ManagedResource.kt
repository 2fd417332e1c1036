package app.resource

import g.c.c_2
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
        val log = c_2.a(ManagedResource::class.java)
    }
}

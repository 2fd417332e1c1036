/*
 * Detects JSON content types. isJson uses MediaType.is against the parameter-free JSON constant,
 * so "application/json; charset=utf-8" still matches.
 */
@file:JvmName("MediaTypesKt")

package app.core

import com.google.common.net.MediaType

fun isJsonString(string: String?): Boolean {
    if (string == null || string.isEmpty()) return false
    return ContentTypes.parseOrDefault(string, null)?.isJson() ?: false
}

fun MediaType.isJson(): Boolean = `is`(ContentTypes.JSON)

/*
 * Reads a string token, or consumes an explicit JSON null and returns null.
 */
@file:JvmName("JsonKt")

package app.json

import app.json.stream.JsonReader
import app.json.stream.JsonToken

fun JsonReader.readNullableString(): String? {
    if (peek() == JsonToken.NULL) {
        nextNull()
        return null
    }
    else {
        return nextString()
    }
}

/*
 * Defines the app categories, each with a string key, and resolves lookup keys to them through
 * CategoryRegistry, falling back to OTHER for any key the registry lacks.
 */
package app.core

import proguard.annotation.Keep

enum class Category (@JvmField val key: String) {

    STORE("com.garvivel.category.store"),
    VIDEO("com.garvivel.category.video"),
    COMMUNICATION("com.garvivel.category.communication"),
    SOCIAL("com.garvivel.category.social"),
    GAMES("com.garvivel.category.games"),
    BROWSERS("com.garvivel.category.browser"),

    OTHER("com.garvivel.category.other"),
    TELEPHONY_AND_SMS("com.garvivel.category.telephonysms")
    ;

    companion object {
        @Keep
        @JvmStatic
        fun withKey(key: String): Category {
            // Example: withKey("video") gives VIDEO, while withKey("sms") has no registry entry
            // and gives OTHER.
            val category = CategoryRegistry.categoriesByKey[key]
            category?.let {
                return it
            }
            return OTHER
        }
    }

}

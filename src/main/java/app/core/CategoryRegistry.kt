/*
 * Holds the short keys that Category.withKey accepts; OTHER and TELEPHONY_AND_SMS have no entry,
 * so a lookup never returns TELEPHONY_AND_SMS.
 */
package app.core

object CategoryRegistry {

    internal val categoriesByKey: Map<String, Category> = mapOf(
        "store" to Category.STORE,
        "video" to Category.VIDEO,
        "communication" to Category.COMMUNICATION,
        "social" to Category.SOCIAL,
        "games" to Category.GAMES,
        "browser" to Category.BROWSERS
    )
}

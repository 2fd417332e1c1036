/*
 * Sets packagePrefix once at class load: empty when android.os.Build is loadable, and a fixed
 * package-style prefix otherwise.
 */
package app.core

object BuildInfo {
    @JvmField
    val packagePrefix: String

    init {
        var packagePrefix = "com.garvivel."
        try {
            Class.forName("android.os.Build")
            packagePrefix = ""
        }
        catch (e: ClassNotFoundException) { }
        this.packagePrefix = packagePrefix
    }
}

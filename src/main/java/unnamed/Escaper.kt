/*
 * Each constant supplies its own string escaping: PLAIN returns the input unchanged, while HTML
 * rewrites characters that are special in markup.
 */
package unnamed

enum class Escaper {
    PLAIN {
        override fun escape(string: String): String {
            return string
        }
    },

    /**
     * The ampersand is replaced first so the ampersands added by the later replacements are not
     * escaped twice.
     */
    HTML {
        // Ampersands, angle brackets and double quotes are replaced.
        override fun escape(string: String): String =
            string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    };

    abstract fun escape(string: String): String
}

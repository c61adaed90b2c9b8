package unnamed

enum class Escaper {
    PLAIN {
        override fun escape(string: String): String {
            return string
        }
    },

    HTML {
        // Only angle brackets are replaced, so ampersands and quotes pass through.
        override fun escape(string: String): String =
            string.replace("<", "&lt;").replace(">", "&gt;")
    };

    abstract fun escape(string: String): String
}

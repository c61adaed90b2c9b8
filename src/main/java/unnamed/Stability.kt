/*
 * Seven boolean options with defaults, all false except sixthOption, which is true; StableMarker
 * keeps every default.
 */
package unnamed

interface Stability {
    val firstOption: Boolean
        get() = false
    val secondOption: Boolean
        get() = false

    val thirdOption: Boolean
        get() = false

    val fourthOption: Boolean
        get() = false

    val fifthOption: Boolean
        get() = false

    val sixthOption: Boolean
        get() = true

    val seventhOption: Boolean
        get() = false

    object StableMarker: Stability
}

/*
 * Renders the class identifier nested in one kotlin/Array<…> per dimension, e.g. two gives
 * kotlin/Array<kotlin/Array<id>>.
 */
package unnamed

data class ArrayClassId(val classId: ClassIdentifier, val dimensions: Int) {
    override fun toString(): String {
        return buildString {
            repeat(dimensions) { append("kotlin/Array<") }
            append(classId)
            repeat(dimensions) { append(">") }
        }
    }
}

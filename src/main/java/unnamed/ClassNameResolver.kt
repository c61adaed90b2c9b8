/*
 * Rebuilds class names from a table of qualified-name entries, each pointing at a short name in
 * the string table and at its parent entry. splitName walks from an entry up through its parents,
 * sorting each short name into package or class segments. The public methods then either format
 * that result or report whether it is local.
 */
package unnamed

import java.util.LinkedList

/**
 * 类名处理器
 */
class ClassNameResolver(
    private val strings: StringTable,
    private val qualifiedNames: QualifiedNameTable
) : MetadataNameResolver {
    override fun getQualifiedName(index: Int): String {
        val (packageSegments, classSegments) = splitName(index)
        val relativeClassName = classSegments.joinToString(".")
        // Example: entries kotlin and collections (packages) with Map and Entry (classes) give
        // kotlin/collections/Map.Entry; with no package segments the result is just Map.Entry.
        return if (packageSegments.isNotEmpty())  packageSegments.joinToString("/") + "/" + relativeClassName else relativeClassName
    }

    override fun isLocalClassName(index: Int): Boolean {
        val (packageSegments, classSegments, isLocal) = splitName(index)
        return isLocal
    }

    private fun splitName(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packageSegments = LinkedList<String>()
        val classSegments = LinkedList<String>()
        var isLocal = false
        var next = index
        // -1 marks the outermost entry; prepending puts the outermost segment first. A LOCAL entry
        // anywhere in the chain makes the whole name local.
        while (next != -1) {
            val proto = qualifiedNames[next]
            val shortName = strings.getString(proto.shortNameIndex)
            when (proto.kind!!) {
                QualifiedNameTable.QualifiedName.Kind.PACKAGE -> packageSegments.addFirst(shortName)
                QualifiedNameTable.QualifiedName.Kind.CLASS -> classSegments.addFirst(shortName)
                QualifiedNameTable.QualifiedName.Kind.LOCAL -> {
                    classSegments.addFirst(shortName)
                    isLocal = true
                }
            }
            next = proto.parentQualifiedName
        }
        return Triple(packageSegments, classSegments, isLocal)
    }

    override fun getString(index: Int): String = strings.getString(index)
}

/*
 * Sends both inherited and override conflicts between class members to one abstract compareNodes,
 * so subclasses handle both alike.
 */
package unnamed

abstract class PairComparator : ConflictStrategy() {
    override fun onInheritedConflict(first: ClassMember, second: ClassMember) = compareNodes(first, second)

    override fun onOverrideConflict(fromSuper: ClassMember, fromCurrent: ClassMember) = compareNodes(fromSuper, fromCurrent)

    abstract fun compareNodes(first: ClassMember, second: ClassMember)
}

/*
 * Declares a scope that lists its declared names by kind and returns the variables and functions
 * contributed for a name and lookup location. EmptyMemberScope returns an empty set for every name
 * query.
 */
package unnamed

interface DeclaredScope : Scope {

    // Scope that declares no names
    object EmptyMemberScope : AbstractDeclaredScope() {
        override fun getFunctionNames(): Set<Name> {
            return emptySet()
        }

        override fun getClassifierNames(): Set<Name> {
            return emptySet()
        }

        override fun getVariableNames(): Set<Name> {
            return emptySet()
        }
    }

    fun getClassifierNames(): Set<Name>
    fun getVariableNames(): Set<Name>
    fun getFunctionNames(): Set<Name>

    fun getContributedVariables(name: Name, location: Location): Collection<VariableDescriptor>
    fun getContributedFunctions(name: Name, location: Location): Collection<FunctionDescriptor>

    companion object {
        // Name filter that accepts every name, for callers that need no filtering.
        val acceptAll: (Name) -> Boolean = { true }
    }

}

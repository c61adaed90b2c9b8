/*
 * Normalizes the given type and reports whether TypeMatcher accepts it under the standard policy,
 * using freshly created state.
 */
package unnamed

object TypeChecker {
    fun matches(type: KotlinSimpleType): Boolean {
        val myEnv = TypeRegistry.createState(false, true)
        val candidate = TypeUtil.normalize(type)
        val leanTypesResult = TypeMatcher.check(myEnv, candidate, MatchState.Policy.Standard)
        return leanTypesResult
    }
}

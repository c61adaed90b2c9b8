/*
 * Maps Java type parameters to resolved ones; NullTypeParameterResolver resolves nothing and
 * returns null for every input.
 */
package unnamed

interface TypeParameterResolver {
    fun resolve(javaTypeParameter: JavaTypeParameter): TypeParameter?

    object NullTypeParameterResolver : TypeParameterResolver {
        override fun resolve(javaTypeParameter: JavaTypeParameter): TypeParameter? {
            return null
        }
    }
}

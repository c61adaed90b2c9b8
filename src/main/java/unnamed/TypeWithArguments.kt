/*
 * A Java type that exposes its type arguments as a list of base types.
 */
package unnamed

interface TypeWithArguments : JavaTypeBase {
    fun getTypeArguments(): List<JavaTypeBase>
}

/*
 * Fixed set of the qualified names kotlin.internal.NoInfer and kotlin.internal.Exact.
 */
package unnamed

object TypeAnnotations {
    val annotations: Set<FqName> = setOf(FqName("kotlin.internal.NoInfer"), FqName("kotlin.internal.Exact"))
}

/*
 * Combines two type substitutions so that a lookup uses the first's projection and falls back to
 * the second only when the first gives null. Either side can switch on the approximation flags.
 * Top-level types and annotations pass through the first and then the second. chain avoids
 * wrapping when one side is empty.
 */
package unnamed

import unnamed.KotlinType as JavaType
import unnamed.KotlinAnnotations as Annotations
import unnamed.KotlinTypePosition as TypePosition

internal class CompositeTypeSubstitutor private constructor(
    private val first: TypeSubstitution,
    private val second: TypeSubstitution,
) : TypeSubstitution() {
    override fun get(key: JavaType): TypeProjection? = first[key] ?: second[key]

    /**
     * chain only builds this class when both sides are non-empty.
     */
    override fun isEmpty(): Boolean = false

    override fun approximateCapturedTypes(): Boolean {
        return first.approximateCapturedTypes() || second.approximateCapturedTypes()
    }

    override fun approximateContravariantCapturedTypes(): Boolean {
        return first.approximateContravariantCapturedTypes() || second.approximateContravariantCapturedTypes()
    }

    override fun prepareTopLevelType(topLevelType: JavaType, position: TypePosition): JavaType {
        return second.prepareTopLevelType(first.prepareTopLevelType(topLevelType, position), position)
    }

    override fun filterAnnotations(annotations: Annotations): Annotations {
        return second.filterAnnotations(first.filterAnnotations(annotations))
    }

    companion object {
        @JvmStatic
        fun chain(first: TypeSubstitution, second: TypeSubstitution): TypeSubstitution = if (first.isEmpty()) {
            second
        } else if (second.isEmpty()) {
            first
        } else {
            CompositeTypeSubstitutor(first, second)
        }
    }
}

/*
 * Represents a member as a name plus a descriptor string, with method and field variants that
 * differ only in how asString joins the two. Equality requires the same variant, so a method and a
 * field with identical parts are never equal.
 */
package unnamed

sealed class MemberSignature {
    class MethodSignature(private val name: String, private val desc: String) : MemberSignature() {
        /**
         * Joins the two directly, e.g. name "foo" and desc "(I)V" give "foo(I)V".
         */
        override fun asString(): String = name + desc
        override fun getName(): String = name
        override fun getDesc(): String = desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is MethodSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines name and desc with the 31 multiplier, matching the fields equals compares.
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

    class FieldSignature(private val name: String, private val desc: String) : MemberSignature() {
        /**
         * Joins the two with a colon, e.g. "count:I".
         */
        override fun asString(): String = "$name:$desc"
        override fun getName(): String = name
        override fun getDesc(): String = desc

        /**
         * Field-specific aliases returning the same values as getName and getDesc.
         */
        fun getFieldName(): String = name
        fun getFieldDesc(): String = desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is FieldSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }
    /**
     * Final, so every variant prints its asString form.
     */
    final override fun toString(): String = asString()
    abstract fun asString(): String
    abstract fun getName(): String
    abstract fun getDesc(): String
}

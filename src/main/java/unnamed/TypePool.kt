/*
 * Stores Type registrations in a list whose positions serve as the indices used for lookup by
 * class.
 */
package unnamed

import com.drakeet.multitype.Type

open class TypePool(initialCapacity: Int = 0, open val types: MutableList<Type<*>> = ArrayList(initialCapacity)) : TypeCollection {
    override fun containsType(clazz: Class<*>): Boolean  {
        return this.types.any { t -> t.clazz == clazz }
    }

    override fun indexOfType(clazz: Class<*>): Int {
        // An exact class match wins first; otherwise the first registered supertype or interface
        // is taken, so a type for Number matches Integer.
        val i = this.types.indexOfFirst { t -> t.clazz == clazz }
        if (i != -1) {
            return i;
        } else {
            var k = 0;
            for (t in this.types) {
                if (t.clazz.isAssignableFrom(clazz)) {
                    return k;
                }
                k++;
            }
            return -1;
        }
    }

    override fun <T> addType(type: Type<T>) {
        this.types.add(type)
    }

    /**
     * Unchecked cast: a wrong T fails only later, where the Type is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getType(index: Int): Type<T> {
        return this.types.get(index) as Type<T>
    }
}

/*
 * Describes an array type made from an Annotated component type, plus two opaque values and a
 * frozen flag passed through to BaseType. Instances are never changed in place. Most with...
 * methods return this when the given value is already there, checked by identity, and otherwise
 * build a new ArrayType. The raw class comes from a zero-length array of the component's raw type.
 * Equality and the hash seed depend only on the component, and several queries delegate to it.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayType
    extends BaseType
{
    private static final long serialVersionUID = 1L;

    public final Annotated componentType;

    /**
     * Zero-length array whose class is the raw class; copies that keep the same component reuse
     * it.
     */
    public final Object arrayValue;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    public ArrayType(Annotated componentType, TypeAttributes attributes,
            Object arrayValue, Object secondValue, Object firstValue, boolean frozen)
    {
        // arrayValue must be non-null because its class becomes the raw class; the component's
        // hash is the seed, which matches equals comparing only components.
        super(arrayValue.getClass(), attributes,
                null, null,
                // Hash code is based on component type hash code
                componentType.hashCode(),
                secondValue, firstValue, frozen);
        this.componentType = componentType;
        this.arrayValue = arrayValue;
    }

    public static ArrayType create(Annotated componentType,
            TypeAttributes attributes) {
        return createWithValues(componentType, attributes, null, null);
    }

    /**
     * Example: a component whose raw type is String yields a length-0 String[], so the raw class
     * is String[]; new instances start unfrozen.
     */
    public static ArrayType createWithValues(
            Annotated componentType,
            TypeAttributes attributes,
            Object secondValue,
            Object firstValue)
    {
        /* Empty array of the component type; its class is the array class
         */
        Object dummyArray = Array.newInstance(componentType.getRawType(), 0);
        return new ArrayType(componentType, attributes, dummyArray, secondValue, firstValue, false);
    }

    @Override
    public Annotated withComponentType(Annotated i) {
        // A fresh empty array is needed because the raw class must follow the new component's raw
        // type; this method has no identity shortcut.
        Object dummyArray = Array.newInstance(i.getRawType(), 0);
        return new ArrayType(i, attributes, dummyArray, secondValue, firstValue, frozen);
    }

    @Override
    public ArrayType withLowerBound(Object newValueHandler) {

        // Identity test, so an equal but distinct handler still yields a copy; only the
        // component's first value changes, while this array's own first value is kept.
        if (newValueHandler == componentType.getFirstValue())  return this;
        Annotated newType = componentType.withFirstValue(newValueHandler);
        return new ArrayType(newType, attributes, arrayValue, secondValue, firstValue, frozen);
    }

    @Override
    public ArrayType withUpperBound(Object newValueHandler) {
        if (newValueHandler == componentType.getSecondValue())  return this;
        Annotated newType = componentType.withSecondValue(newValueHandler);
        return new ArrayType(newType, attributes, arrayValue, secondValue, firstValue, frozen);
    }

    @Override
    public ArrayType markFrozen() {
        // The copy wraps a frozen component as well; an already frozen instance is returned as is,
        // without touching its component.
        if (frozen) return this;
        return new ArrayType(componentType.markFrozen(),
                attributes, arrayValue, secondValue, firstValue, true);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;
        // Exact class match; attributes, the two values and the frozen flag are ignored, so copies
        // from withFirstValue or withSecondValue still compare equal.
        if (o.getClass() != ArrayType.class) return false;
        ArrayType other = (ArrayType) o;
        return componentType.equals(other.componentType);
    }

    @Override
    public ArrayType withFirstValue(Object valueHandler) {
        // Unlike withLowerBound, this and withSecondValue change the array's own values and leave
        // the component untouched.
        if (valueHandler == firstValue) return this;
        return new ArrayType(componentType,
                attributes, arrayValue,
                secondValue, valueHandler, frozen);
    }

    @Override
    public ArrayType withSecondValue(Object valueHandler) {
        if (valueHandler == secondValue) return this;
        return new ArrayType(componentType,
                attributes, arrayValue,
                valueHandler, firstValue, frozen);
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    @Override
    public Annotated getComponentType() { return componentType; }

    /*
    /**********************************************************************
    /* Standard methods
    /**********************************************************************
     */

    @Override

    public StringBuilder appendDescriptor(StringBuilder sb) {
        // Each array level adds one '[', so a two-level array writes "[[" followed by the
        // component's descriptor.
        sb.append('[');
        return componentType.appendDescriptor(sb);
    }

    @Override
    public String toString() {
        return "[array type, component type: "+componentType+"]";
    }

    @Override
    public boolean isNullable() {
        return componentType.isNullable();
    }

    @Override
    public boolean isIncomplete() {
        // An array counts as incomplete when either its own state or its component is.
        return super.isIncomplete() || componentType.isIncomplete();
    }

    @Override
    public boolean isArrayType() { return true; }

    /*
    /**********************************************************************
    /* Extended API
    /**********************************************************************
     */

    @Override
    public boolean isArrayLike() { return true; }
    @Override
    public boolean isStructural() { return true; }
    @Override
    public Annotated specializeFor(Class<?> raw, TypeAttributes ta, Annotated s, Annotated[] oSes) {
        return null;
    }
    @Override
    public boolean isPlainType() { return false; }

}

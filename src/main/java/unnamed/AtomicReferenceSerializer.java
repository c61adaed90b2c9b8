package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Serializes an AtomicReference through the value it currently holds.
 */
public class AtomicReferenceSerializer
        extends ReferenceTypeSerializer<AtomicReference<?>>
{
    private static final long serialVersionUID = 1L;

    public AtomicReferenceSerializer(ReferenceType refType,
            boolean staticTyping, TypeSerializer vts, ValueSerializer<Object> ser)
    {
        super(refType, staticTyping, vts, ser);
    }

    /**
     * Each with-method returns a new instance built from this one.
     */
    @Override
    public ReferenceTypeSerializer<AtomicReference<?>> withResolved(BeanProperty prop,
            TypeSerializer vts, ValueSerializer<?> valueSer, NameTransformer unwrapper) {
        return new AtomicReferenceSerializer(this,
                prop, vts, valueSer, unwrapper, suppressedValue, suppressNulls);
    }

    @Override
    public ReferenceTypeSerializer<AtomicReference<?>> withSuppressedValue(Object suppressedValue, boolean suppressNulls) {
        return new AtomicReferenceSerializer(this,
                property, typeSerializer, valueSerializer, unwrapper, suppressedValue, suppressNulls);
    }

    public AtomicReferenceSerializer(AtomicReferenceSerializer src,
            BeanProperty prop, TypeSerializer vts,
            ValueSerializer<?> valueSer, NameTransformer unwrapper,
            Object suppressableValue, boolean suppressNulls)
    {
        super(src, prop, vts, valueSer, unwrapper,
                suppressableValue, suppressNulls);
    }

    /**
     * The value is read with get on every call, so it can differ between calls if another thread
     * sets it.
     */
    @Override
    public Object getReferencedValue(AtomicReference<?> ref) {
        return ref.get();
    }

    @Override
    public boolean hasReferencedValue(AtomicReference<?> ref) {
        // A reference holding null counts as having no value.
        return ref.get() != null;
    }

    @Override
    public Object getReferencedContents(AtomicReference<?> ref) {
        return ref.get();
    }
}

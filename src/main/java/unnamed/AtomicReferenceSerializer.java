/*
 * Serializes an AtomicReference through Jackson's ReferenceTypeSerializer by supplying only how to
 * reach the held value. The base class handles inclusion rules and value serializer lookup. The
 * two with-methods each build a new serializer from this one. Each replaces one group of settings
 * and passes the rest on unchanged.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.util.NameTransformer;
import com.fasterxml.jackson.databind.type.ReferenceType;
import com.fasterxml.jackson.databind.ser.std.ReferenceTypeSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicReferenceSerializer
        extends ReferenceTypeSerializer<AtomicReference<?>>
{
    private static final long serialVersionUID = 1L;

    public AtomicReferenceSerializer(ReferenceType refType,
            boolean staticTyping, TypeSerializer vts, JsonSerializer<Object> ser)
    {
        super(refType, staticTyping, vts, ser);
    }

    /**
     * Keeps the current suppression settings and swaps in the resolved property, type serializer,
     * value serializer and unwrapper.
     */
    @Override
    public ReferenceTypeSerializer<AtomicReference<?>> withResolved(BeanProperty prop,
            TypeSerializer vts, JsonSerializer<?> valueSer, NameTransformer unwrapper) {
        return new AtomicReferenceSerializer(this,
                prop, vts, valueSer, unwrapper, _suppressableValue, _suppressNulls);
    }

    /**
     * Counterpart of withResolved: it keeps the resolved property and serializers and replaces
     * only the content inclusion settings.
     */
    @Override
    public ReferenceTypeSerializer<AtomicReference<?>> withContentInclusion(Object suppressedValue, boolean suppressNulls) {
        return new AtomicReferenceSerializer(this,
                _property, _valueTypeSerializer, _valueSerializer, _unwrapper, suppressedValue, suppressNulls);
    }

    public AtomicReferenceSerializer(AtomicReferenceSerializer src,
            BeanProperty prop, TypeSerializer vts,
            JsonSerializer<?> valueSer, NameTransformer unwrapper,
            Object suppressableValue, boolean suppressNulls)
    {
        super(src, prop, vts, valueSer, unwrapper,
                suppressableValue, suppressNulls);
    }

    @Override
    public Object _getReferenced(AtomicReference<?> ref) {
        return ref.get();
    }

    /**
     * A reference holding null counts as absent, so the base class's empty-value suppression can
     * drop it.
     */
    @Override
    public boolean _isValuePresent(AtomicReference<?> ref) {
        return ref.get() != null;
    }

    /**
     * Calls get() without a separate presence check, so an empty reference yields null here.
     */
    @Override
    public Object _getReferencedIfPresent(AtomicReference<?> ref) {
        return ref.get();
    }
}

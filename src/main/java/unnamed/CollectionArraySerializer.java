/*
 * Jackson serializer that writes any Collection as a JSON array, built on AsArraySerializerBase.
 * serialize decides whether to write the array brackets. serializeContents then walks the elements
 * in one of two ways: with a single fixed element serializer, or by resolving a serializer per
 * runtime class and caching it in the shared _dynamicSerializers map. withResolved and
 * _withValueTypeSerializer return new copies with the given property, type serializer or unwrap
 * flag instead of changing this instance.
 */
package unnamed;

import com.fasterxml.jackson.databind.ser.std.AsArraySerializerBase;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContainerSerializer;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ser.impl.PropertySerializerMap;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class CollectionArraySerializer extends AsArraySerializerBase<Collection<?>> {
    private static final long serialVersionUID = 1;

    public CollectionArraySerializer(JavaType elementType, boolean staticTyping, TypeSerializer typeSer2, JsonSerializer<Object> valueSerializer2) {
        super(Collection.class, elementType, staticTyping, typeSer2, valueSerializer2);
    }

    public CollectionArraySerializer(CollectionArraySerializer src, BeanProperty property2, TypeSerializer typeSer2, JsonSerializer<?> valueSerializer2, Boolean unwrapSingle2) {
        super(src, property2, typeSer2, valueSerializer2, unwrapSingle2);
    }

    @Override
    public boolean isEmpty(SerializerProvider prov, Collection<?> value) {
        return value.isEmpty();
    }

    @Override
    public boolean hasSingleElement(Collection<?> value) {
        return value.size() == 1;
    }

    @Override
    public final void serialize(Collection<?> value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        int len = value.size();
        // a single element is written without the array wrapper when configured so
        if (!(len == 1 && (this._unwrapSingle == null && provider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED) || this._unwrapSingle == Boolean.TRUE))) {
            // Passing the length gives the generator the array size up front.
            gen.writeStartArray(len);
            serializeContents(value, gen, provider);
            gen.writeEndArray();
            return;
        }
        serializeContents(value, gen, provider);
    }

    @Override
    public void serializeContents(Collection<?> value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Records the collection as the generator's current value, so serializers called for the
        // elements can reach the container.
        gen.setCurrentValue(value);
        JsonSerializer<Object> valueSerializer2 = this._elementSerializer;
        if (valueSerializer2 != null) {
            serializeElementsWithSerializer(value, gen, provider, valueSerializer2);
            return;
        }
        Iterator<?> it = value.iterator();
        if (it.hasNext()) {
            TypeSerializer typeSer2 = this._valueTypeSerializer;
            PropertySerializerMap sl = this._dynamicSerializers;
            int i = 0;
            try {
                do {
                    Object elem = it.next();
                    // Null elements go through the provider's null serializer instead of a
                    // looked-up one.
                    if (elem == null) {
                        provider.defaultSerializeNull(gen);
                    } else {
                        Class<?> cc = elem.getClass();
                        JsonSerializer<Object> valueSerializer3 = sl.serializerFor(cc);
                        if (valueSerializer3 == null) {
                            // For a generic element type the runtime class is specialized against
                            // it. For example, a HashMap inside List<Map<String,Integer>> resolves
                            // as HashMap<String,Integer>, keeping the type parameters.
                            if (this._elementType.hasGenericTypes()) {
                                valueSerializer3 = _findAndAddDynamic(sl, provider.constructSpecializedType(this._elementType, cc), provider);
                            } else {
                                valueSerializer3 = _findAndAddDynamic(sl, cc, provider);
                            }
                            // _findAndAddDynamic may store a new map in _dynamicSerializers;
                            // reloading sl lets the next element see the serializer just added.
                            sl = this._dynamicSerializers;
                        }
                        if (typeSer2 == null) {
                            valueSerializer3.serialize(elem, gen, provider);
                        } else {
                            // With polymorphic typing, each element is written together with its
                            // type information.
                            valueSerializer3.serializeWithType(elem, gen, provider, typeSer2);
                        }
                    }
                    i++;
                } while (it.hasNext());
            } catch (Exception e) {
                // wrapAndThrow rethrows the failure wrapped with the collection and the element
                // index i; the throw null after it only ends this path.
                wrapAndThrow(provider, e, value, i);
                throw null;
            }
        }
    }

    /**
     * Used when one element serializer is known in advance, so no per-class lookup happens; each
     * failure is wrapped with its element index.
     */
    public void serializeElementsWithSerializer(Collection<?> value, JsonGenerator gen, SerializerProvider provider, JsonSerializer<Object> valueSerializer2) throws IOException {
        Iterator<?> it = value.iterator();
        if (it.hasNext()) {
            TypeSerializer typeSer2 = this._valueTypeSerializer;
            int i = 0;
            do {
                Object elem = it.next();
                try {
                    if (elem == null) {
                        provider.defaultSerializeNull(gen);
                    } else if (typeSer2 == null) {
                        valueSerializer2.serialize(elem, gen, provider);
                    } else {
                        valueSerializer2.serializeWithType(elem, gen, provider, typeSer2);
                    }
                    // i advances only after an element is written, so on failure it holds the
                    // position of the element that failed.
                    i++;
                } catch (Exception e) {
                    wrapAndThrow(provider, e, value, i);
                    throw null;
                }
            } while (it.hasNext());
        }
    }

    @Override
    public CollectionArraySerializer withResolved(BeanProperty property2, TypeSerializer vts, JsonSerializer<?> valueSer, Boolean unwrapSingle2) {
        return new CollectionArraySerializer(this, property2, vts, valueSer, unwrapSingle2);
    }

    @Override
    public ContainerSerializer<?> _withValueTypeSerializer(TypeSerializer typeSer2) {
        return new CollectionArraySerializer(this, this._property, typeSer2, this._elementSerializer, this._unwrapSingle);
    }
}

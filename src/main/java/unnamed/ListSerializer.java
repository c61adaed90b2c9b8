/*
 * Jackson serializer that writes a List as a JSON array, reading elements by index. serialize
 * decides whether to drop the brackets for a single element. serializeContents then picks one of
 * three element paths: a fixed element serializer, typed output through the value type serializer,
 * or per-class serializers looked up and cached in the dynamic serializer map. A failure on any
 * element is rethrown through wrapAndThrow with that element's index.
 */
package unnamed;

import com.fasterxml.jackson.databind.ser.std.AsArraySerializerBase;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContainerSerializer;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ser.impl.PropertySerializerMap;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.List;

/**
 * Specific overridden implementation for {@code List} serialization
 */
@JacksonStdImpl
public final class ListSerializer extends AsArraySerializerBase<List<?>>
{
    private static final long serialVersionUID = 1;

    /**
     * Builds the base serializer for List.class. ann is the declared element type, and
     * valueSerializer, when non-null, is used for every element instead of a per-class lookup.
     */
    public ListSerializer(final JavaType ann,
            final boolean useStatic, final TypeSerializer vts, final JsonSerializer<Object> valueSerializer) {
        super(List.class, ann, useStatic, vts, valueSerializer);
    }

    @Override
    public boolean isEmpty(final SerializerProvider prov, final List<?> value) {
        // A list counts as empty only when it has no elements; a list holding nulls is not empty.
        return value.isEmpty();
    }

    @Override
    public boolean hasSingleElement(final List<?> value) {
        return value.size() == 1;
    }

    @Override
    public final void serialize(final List<?> value, final JsonGenerator g, final SerializerProvider provider)
            throws IOException
    {
        final int len = value.size();

        // A single element may be written without the enclosing array
        if ((len == 1) && (((_unwrapSingle == null) &&
                provider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
                || (_unwrapSingle == Boolean.TRUE))) {
            // Reached for a one-element list when _unwrapSingle is TRUE, or when it is null and
            // WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED is enabled. For example, ["a"] is written as "a".
            // With _unwrapSingle FALSE the brackets always stay.
            serializeContents(value, g, provider);
            return;
        }

        // Passing len tells the generator the array size up front.
        g.writeStartArray(len);

        serializeContents(value, g, provider);
        g.writeEndArray();
    }

    @Override
    public void serializeContents(final List<?> value, final JsonGenerator g, final SerializerProvider provider)
            throws IOException {
        final JsonSerializer<Object> valueSer = _elementSerializer;

        // A resolved element serializer takes priority over both other paths;
        // serializeUsingSerializer applies the type serializer itself when one is set.
        if (valueSer != null) {
            serializeUsingSerializer(value, g, provider, valueSer);
            return;
        }

        // Without a fixed element serializer, polymorphic output writes each element with its type
        // information.
        if (_valueTypeSerializer != null) {
            serializeTypedContents(value, g, provider);
            return;
        }

        final int len = value.size();
        if (len == 0) {
            return;
        }
        // Declared outside the try so the catch can report which element failed.
        int i = 0;

        try {
            // Local copy of the cache. It is re-read after each miss because adding a serializer
            // stores a new map in _dynamicSerializers.
            PropertySerializerMap serializerLookup = _dynamicSerializers;
            for (; i < len; ++i) {
                final Object elem = value.get(i);
                // Null elements skip the lookup and go through the provider's null handling.
                if (elem == null) {
                    provider.defaultSerializeNull(g);
                } else {
                    JsonSerializer<Object> serializer = serializerLookup.serializerFor(elem.getClass());
                    if (serializer == null) {
                        // For a generic element type, the runtime class is specialised with the
                        // declared parameters. For example, a HashMap in a List<Map<String,
                        // Integer>> is looked up as HashMap<String, Integer>, so its contents keep
                        // their declared types.
                        if (_elementType.hasGenericTypes()) {
                            serializer = _findAndAddDynamic(serializerLookup,
                                    provider.constructSpecializedType(_elementType, elem.getClass()), provider);
                        } else {
                            serializer = _findAndAddDynamic(serializerLookup, elem.getClass(), provider);
                        }
                        serializerLookup = _dynamicSerializers;
                    }
                    serializer.serialize(elem, g, provider);
                }
            }
        } catch (final Exception e) {
            // Rethrows wrapped with the list and index i, the element being written when the
            // failure occurred.
            wrapAndThrow(provider, e, value, i);
        }
    }

    public void serializeUsingSerializer(final List<?> value, final JsonGenerator g,
            final SerializerProvider prov, final JsonSerializer<Object> ser)
            throws IOException {
        final int len = value.size();
        if (len == 0) {
            return;
        }
        // Read once; when set, every non-null element is written with type information.
        final TypeSerializer typeSer = _valueTypeSerializer;

        for (int i = 0; i < len; ++i) {
            final Object elem = value.get(i);
            try {
                if (elem == null) {
                    prov.defaultSerializeNull(g);
                } else if (typeSer == null) {
                    ser.serialize(elem, g, prov);
                } else {
                    ser.serializeWithType(elem, g, prov, typeSer);
                }
            } catch (final Exception e) {
                wrapAndThrow(prov, e, value, i);
                // note: will never actually get here
            }
        }
    }

    /**
     * This matches the untyped loop in serializeContents, but each element is written with type
     * information from _valueTypeSerializer.
     */
    public void serializeTypedContents(final List<?> value, final JsonGenerator g, final SerializerProvider provider)
            throws IOException
    {
        int i = 0;
        final int len = value.size();
        if (len == 0) {
            return;
        }

        try {
            final TypeSerializer typeSer = _valueTypeSerializer;
            PropertySerializerMap serializerLookup = _dynamicSerializers;

            for (; i < len; ++i) {
                final Object elem = value.get(i);
                if (elem == null) {
                    provider.defaultSerializeNull(g);
                } else {
                    JsonSerializer<Object> serializer = serializerLookup.serializerFor(elem.getClass());
                    if (serializer == null) {
                        if (_elementType.hasGenericTypes()) {
                            serializer = _findAndAddDynamic(serializerLookup,
                                    provider.constructSpecializedType(_elementType, elem.getClass()), provider);
                        } else {
                            serializer = _findAndAddDynamic(serializerLookup, elem.getClass(), provider);
                        }
                        // Same refresh as in serializeContents: the lookup that just missed may
                        // have replaced the map.
                        serializerLookup = _dynamicSerializers;
                    }

                    serializer.serializeWithType(elem, g, provider, typeSer);
                }
            }
        } catch (final Exception e) {
            wrapAndThrow(provider, e, value, i);
        }
    }

    @Override
    public ListSerializer withResolved(final BeanProperty property, final TypeSerializer vts,
            final JsonSerializer<?> elementSerializer, final Boolean unwrapSingle) {
        // Returns a new instance carrying the resolved settings and leaves this one unchanged.
        return new ListSerializer(this, property, vts, elementSerializer, unwrapSingle);
    }

    @Override
    public ContainerSerializer<?> _withValueTypeSerializer(final TypeSerializer typeSer) {
        // Keeps the property, element serializer and unwrap setting, replacing only the type
        // serializer.
        return new ListSerializer(this, _property, typeSer, _elementSerializer, _unwrapSingle);
    }

    /**
     * Copy constructor shared by both with* methods; the base class copies the remaining state
     * from src.
     */
    public ListSerializer(final ListSerializer src, final BeanProperty property,
            final TypeSerializer vts, final JsonSerializer<?> valueSerializer,
            final Boolean unwrapSingle) {
        super(src, property, vts, valueSerializer, unwrapSingle);
    }
}

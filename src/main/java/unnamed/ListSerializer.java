package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Specific overridden implementation for {@code List} serialization
 */
@JacksonStdImpl
public final class ListSerializer extends ContainerSerializer<List<?>>
{
    private static final long serialVersionUID = 1;

    public ListSerializer(final Annotated ann,
            final boolean useStatic, final TypeSerializer vts, final ValueSerializer<Object> valueSerializer) {
        super(List.class, ann, useStatic, vts, valueSerializer);
    }

    @Override
    public boolean isEmpty(final SerializerProvider prov, final List<?> value) {
        return value.isEmpty();
    }

    /**
     * With _unwrapSingle null, the provider feature decides. An explicit TRUE always unwraps a
     * one-element list, and FALSE never does.
     */
    @Override
    public final void serialize(final List<?> value, final JsonGenerator g, final SerializerProvider provider)
            throws IOException
    {
        final int len = value.size();

        // A single element may be written without the enclosing array
        if ((len == 1) && (((_unwrapSingle == null) &&
                provider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
                || (_unwrapSingle == Boolean.TRUE))) {
            serializeContents(value, g, provider);
            return;
        }

        // The length is passed as a size hint. An empty list still writes an empty array here.
        g.writeStartArray(len);

        serializeContents(value, g, provider);
        g.writeEndArray();
    }

    @Override
    public void serializeContents(final List<?> value, final JsonGenerator g, final SerializerProvider provider)
            throws IOException {
        // The order matters. A fixed element serializer takes precedence over the type serializer,
        // and per-element lookup by runtime class is the last resort.
        final ValueSerializer<Object> valueSer = _valueSerializer;

        if (valueSer != null) {
            serializeUsingSerializer(value, g, provider, valueSer);
            return;
        }

        if (_typeSerializer != null) {
            serializeTypedContents(value, g, provider);
            return;
        }

        final int len = value.size();
        if (len == 0) {
            return;
        }
        // i is declared outside the try so wrapAndThrow can report the index of the element that
        // failed.
        int i = 0;

        try {
            SerializerLookup serializerLookup = _serializerLookup;
            for (; i < len; ++i) {
                final Object elem = value.get(i);
                if (elem == null) {
                    provider.writeNull(g);
                } else {
                    ValueSerializer<Object> serializer = serializerLookup.find(elem.getClass());
                    if (serializer == null) {
                        // Generic element types are resolved through the declared element type so
                        // their type parameters are kept. Otherwise only the runtime class is
                        // used.
                        if (_elementType.hasGenericTypes()) {
                            serializer = findAndAddTypedSerializer(serializerLookup,
                                    provider.findValueSerializer(_elementType, elem.getClass()), provider);
                        } else {
                            serializer = findAndAddSerializer(serializerLookup, elem.getClass(), provider);
                        }
                        // Re-read the field after adding, since the local lookup may not hold the
                        // new entry. Later elements of the same class then hit it directly.
                        serializerLookup = _serializerLookup;
                    }
                    serializer.serialize(elem, g, provider);
                }
            }
        } catch (final Exception e) {
            wrapAndThrow(provider, e, value, i);
        }
    }

    public void serializeUsingSerializer(final List<?> value, final JsonGenerator g,
            final SerializerProvider prov, final ValueSerializer<Object> ser)
            throws IOException {
        final int len = value.size();
        if (len == 0) {
            return;
        }
        final TypeSerializer typeSer = _typeSerializer;

        // The try sits inside the loop so each failure is wrapped with its own index.
        for (int i = 0; i < len; ++i) {
            final Object elem = value.get(i);
            try {
                if (elem == null) {
                    prov.writeNull(g);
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
     * information from _typeSerializer.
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
            final TypeSerializer typeSer = _typeSerializer;
            SerializerLookup serializerLookup = _serializerLookup;

            for (; i < len; ++i) {
                final Object elem = value.get(i);
                if (elem == null) {
                    provider.writeNull(g);
                } else {
                    ValueSerializer<Object> serializer = serializerLookup.find(elem.getClass());
                    if (serializer == null) {
                        if (_elementType.hasGenericTypes()) {
                            serializer = findAndAddTypedSerializer(serializerLookup,
                                    provider.findValueSerializer(_elementType, elem.getClass()), provider);
                        } else {
                            serializer = findAndAddSerializer(serializerLookup, elem.getClass(), provider);
                        }
                        serializerLookup = _serializerLookup;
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
            final ValueSerializer<?> elementSerializer, final Boolean unwrapSingle) {
        return new ListSerializer(this, property, vts, elementSerializer, unwrapSingle);
    }

    @Override
    public ContextualSerializer<?> withContentTypeSerializer(final TypeSerializer typeSer) {
        return new ListSerializer(this, _property, typeSer, _valueSerializer, _unwrapSingle);
    }

    public ListSerializer(final ListSerializer src, final BeanProperty property,
            final TypeSerializer vts, final ValueSerializer<?> valueSerializer,
            final Boolean unwrapSingle) {
        super(src, property, vts, valueSerializer, unwrapSingle);
    }
}

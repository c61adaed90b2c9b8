/*
 * Jackson serializer that writes an EnumSet as a JSON array of its elements, or as the bare
 * element when a one-element set is to be unwrapped. createContextual produces configured copies
 * through the copy constructor. The element serializer is either the one held by the container
 * base or is looked up from the first element's enum class.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.EnumSet;

public class EnumSetSerializer extends ContainerSerializer<EnumSet<? extends Enum<?>>> {
    public EnumSetSerializer(JavaType elemType) {
        super(EnumSet.class, elemType, true, null, null);
    }

    @Override
    public boolean isEmpty(SerializerProvider prov, EnumSet<? extends Enum<?>> value) {
        return value.isEmpty();
    }

    @Override
    public final void serialize(EnumSet<? extends Enum<?>> value, JsonGenerator gen,
                                SerializerProvider provider) throws IOException {
        int len = value.size();

        // Unwrapping applies only to exactly one element. A per-property unwrapSingle of TRUE
        // forces it, FALSE blocks it, and null defers to WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED. E.g.
        // a set holding one constant with that feature on is written as the element alone, not as
        // a one-item array.
        if (len == 1 && ((unwrapSingle == null && provider
            .isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
            || (unwrapSingle == Boolean.TRUE))) {
            serializeContents(value, gen, provider);
            return;
        }

        // The size is passed so the generator knows the array length up front.
        gen.writeStartArray(len);
        serializeContents(value, gen, provider);
        gen.writeEndArray();
    }

    @Override
    public void serializeContents(EnumSet<? extends Enum<?>> value, JsonGenerator gen,
                                  SerializerProvider provider) throws IOException {
        JsonSerializer<Object> elementSerializer = this.valueSerializer;
        for (Enum<?> en : value) {
            // Looked up once from the first element and then reused. Every member of an EnumSet
            // belongs to the same enum type, so one serializer fits them all; an empty set
            // performs no lookup.
            if (elementSerializer == null) {
                elementSerializer = provider.findValueSerializer(en.getDeclaringClass(), property);
            }
            elementSerializer.serialize(en, gen, provider);
        }
    }

    public EnumSetSerializer withBeanProperty(TypeSerializer typeSerializer) {
        return this;
    }

    @Override
    public EnumSetSerializer createContextual(BeanProperty property, TypeSerializer typeSerializer,
                                              JsonSerializer<?> valueSerializer, Boolean unwrapSingle) {
        return new EnumSetSerializer(this, property, typeSerializer, valueSerializer, unwrapSingle);
    }

    public EnumSetSerializer(EnumSetSerializer src, BeanProperty property,
                              TypeSerializer typeSerializer,
                              JsonSerializer<?> valueSerializer, Boolean notUnwrapSingle) {
        super(src, property, typeSerializer, valueSerializer, notUnwrapSingle);
    }

    @Override
    public ContextualSerializer unwrappingSerializer(TypeSerializer typeSerializer) {
        return withBeanProperty(typeSerializer);
    }

}

/*
 * Jackson serializer that writes the remaining elements of an Iterator as a JSON array, consuming
 * the iterator as it goes. With a fixed value serializer, every element goes through it. Otherwise
 * serializeDynamicElements picks a serializer per runtime class and caches it in serializerLookup.
 * Contextual and unwrapping variants are copies built through the copy constructor, so these
 * settings live per instance.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ser.impl.PropertySerializerMap;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.Iterator;

@JacksonStdImpl
public class IteratorSerializer extends ContainerSerializer<Iterator<?>> {

    public IteratorSerializer(JavaType annotated, boolean staticTyping, TypeSerializer typeSerializer) {
        super(Iterator.class, annotated, staticTyping, typeSerializer, null);
    }

    public IteratorSerializer(IteratorSerializer src, BeanProperty property,
                              TypeSerializer typeSerializer, JsonSerializer<?> valueSerializer,
                              Boolean notUnwrapSingle) {
        super(src, property, typeSerializer, valueSerializer, notUnwrapSingle);
    }

    @Override
    public IteratorSerializer createContextual(BeanProperty property, TypeSerializer typeSerializer,
                                               JsonSerializer<?> valueSerializer, Boolean notUnwrapSingle) {
        return new IteratorSerializer(this, property, typeSerializer, valueSerializer, notUnwrapSingle);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Iterator<?> value) {
        // Uses hasNext only, so checking emptiness does not consume an element.
        return !value.hasNext();
    }

    @Override
    public final void serialize(Iterator<?> value, JsonGenerator gen, SerializerProvider provider)
        throws IOException {
        // Always writes array brackets, even for a single element; unwrapSingle is carried into
        // copies but is not consulted here.
        gen.writeStartArray();
        this.serializeContents(value, gen, provider);
        gen.writeEndArray();
    }

    @Override
    public void serializeContents(Iterator<?> value, JsonGenerator gen, SerializerProvider provider)
        throws IOException {
        // The early return is required: both loops below are do-while and call next() before
        // testing hasNext, so an empty iterator would throw.
        if (!value.hasNext()) {
            return;
        }
        JsonSerializer<Object> valueSerializer = this.valueSerializer;
        if (valueSerializer != null) {
            TypeSerializer ts = this.typeSerializer;
            do {
                Object element = value.next();
                if (element == null) {
                    // Null elements bypass both serializers and are written through the provider's
                    // null handling.
                    provider.defaultSerializeNull(gen);
                } else if (ts == null) {
                    valueSerializer.serialize(element, gen, provider);
                } else {
                    valueSerializer.serializeWithType(element, gen, provider, ts);
                }
            } while (value.hasNext());
        } else {
            this.serializeDynamicElements(value, gen, provider);
        }
    }

    /**
     * Precondition: the iterator must have at least one element, because the first next() runs
     * before any hasNext check; serializeContents guarantees this.
     */
    public void serializeDynamicElements(Iterator<?> value, JsonGenerator gen,
                                            SerializerProvider provider) throws IOException {
        TypeSerializer typeSerializer = this.typeSerializer;
        PropertySerializerMap referenceInfo = this.serializerLookup;

        do {
            Object v = value.next();
            if (v == null) {
                provider.defaultSerializeNull(gen);
            } else {
                Class clazz = v.getClass();
                JsonSerializer<Object> cutSerializer = referenceInfo.serializerFor(clazz);
                // On a cache miss, a container declared type is specialized to the runtime class
                // so its type parameters carry over; otherwise the raw class is resolved.
                if (cutSerializer == null) {
                    if (this.type.isContainerType()) {
                        cutSerializer = this.resolveDynamic(referenceInfo,
                                provider.constructSpecializedType(this.type, clazz), provider);
                    } else {
                        cutSerializer = this.resolveDynamicClass(referenceInfo, clazz, provider);
                    }

                    // Re-reads the field so later elements look up in whatever map the resolve
                    // call stored, rather than in the local copy taken before it.
                    referenceInfo = this.serializerLookup;
                }
                if (typeSerializer == null) {
                    cutSerializer.serialize(v, gen, provider);
                } else {
                    cutSerializer.serializeWithType(v, gen, provider, typeSerializer);
                }
            }
        } while (value.hasNext());
    }

    @Override
    public ContextualSerializer<?> unwrappingSerializer(TypeSerializer typeSerializer) {
        // Unlike createContextual, keeps this instance's property, value serializer and unwrap
        // setting, and swaps in only the given type serializer.
        return new IteratorSerializer(this, property, typeSerializer, valueSerializer, unwrapSingle);
    }

}

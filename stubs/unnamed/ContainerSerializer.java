package unnamed;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.impl.PropertySerializerMap;

/**
 * Stands for jackson-databind's AsArraySerializerBase in the shape IteratorSerializer and
 * EnumSetSerializer extend: an array-like container with its element type, element serializer
 * and type serializer, whose serializers for runtime element classes are found through the
 * provider and kept in a PropertySerializerMap.
 */
public abstract class ContainerSerializer<T> extends ContextualSerializer<T> {

    private static final long serialVersionUID = 1L;

    public final JavaType type;

    public final boolean staticTyping;

    public final TypeSerializer typeSerializer;

    public final JsonSerializer<Object> valueSerializer;

    public final BeanProperty property;

    public final Boolean unwrapSingle;

    public PropertySerializerMap serializerLookup;

    @SuppressWarnings("unchecked")
    protected ContainerSerializer(Class<?> cls, JavaType type, boolean staticTyping,
            TypeSerializer typeSerializer, JsonSerializer<?> valueSerializer) {
        super(cls);
        this.type = type;
        this.staticTyping = staticTyping || (type != null && type.isFinal());
        this.typeSerializer = typeSerializer;
        this.valueSerializer = (JsonSerializer<Object>) valueSerializer;
        this.property = null;
        this.unwrapSingle = null;
        this.serializerLookup = PropertySerializerMap.emptyForProperties();
    }

    @SuppressWarnings("unchecked")
    protected ContainerSerializer(ContainerSerializer<?> src, BeanProperty property,
            TypeSerializer typeSerializer, JsonSerializer<?> valueSerializer, Boolean unwrapSingle) {
        super(src.handledType());
        this.type = src.type;
        this.staticTyping = src.staticTyping;
        this.typeSerializer = typeSerializer;
        this.valueSerializer = (JsonSerializer<Object>) valueSerializer;
        this.property = property;
        this.unwrapSingle = unwrapSingle;
        this.serializerLookup = PropertySerializerMap.emptyForProperties();
    }

    public abstract ContainerSerializer<T> createContextual(BeanProperty property,
            TypeSerializer typeSerializer, JsonSerializer<?> valueSerializer, Boolean unwrapSingle);

    public abstract ContextualSerializer<?> unwrappingSerializer(TypeSerializer typeSerializer);

    public abstract void serializeContents(T value, JsonGenerator gen, SerializerProvider provider)
            throws IOException;

    public final JsonSerializer<Object> resolveDynamic(PropertySerializerMap map, JavaType type,
            SerializerProvider provider) throws JsonMappingException {
        PropertySerializerMap.SerializerAndMapResult result =
                map.findAndAddSecondarySerializer(type, provider, property);
        if (map != result.map) {
            serializerLookup = result.map;
        }
        return result.serializer;
    }

    public final JsonSerializer<Object> resolveDynamicClass(PropertySerializerMap map, Class<?> type,
            SerializerProvider provider) throws JsonMappingException {
        PropertySerializerMap.SerializerAndMapResult result =
                map.findAndAddSecondarySerializer(type, provider, property);
        if (map != result.map) {
            serializerLookup = result.map;
        }
        return result.serializer;
    }
}

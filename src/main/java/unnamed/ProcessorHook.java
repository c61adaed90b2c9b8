/*
 * Supplies no-op hooks around Jackson bean serializer construction. Every method returns its last
 * argument unchanged, whether a property list, a builder or a serializer, so a subclass overrides
 * only the steps it needs to change.
 */
package unnamed;

import com.fasterxml.jackson.databind.type.ArrayType;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerBuilder;
import com.fasterxml.jackson.databind.type.CollectionLikeType;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.type.MapLikeType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.SerializationConfig;

import java.util.List;

public abstract class ProcessorHook {
    /**
     * An override may filter, reorder or replace the property writers; the base returns the list
     * as given.
     */
    public List<BeanPropertyWriter> processInitialList(SerializationConfig def, BeanDescription dc, List<BeanPropertyWriter> attrs) {
        return attrs;
    }

    /**
     * deser is the serializer built so far for the array type, and returning a different one
     * substitutes it; the container hooks below follow the same pattern.
     */
    public JsonSerializer<?> modifyArraySerializer(SerializationConfig def, ArrayType type, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }

    public JsonSerializer<?> modifyCollectionLikeSerializer(SerializationConfig prop, CollectionLikeType intr, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }

    public JsonSerializer<?> modifyCollectionSerializer(SerializationConfig prop, CollectionType type, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }

    /**
     * Enum types arrive as a plain JavaType, not a dedicated subtype.
     */
    public JsonSerializer<?> modifyEnumSerializer(SerializationConfig prop, JavaType type, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }

    public JsonSerializer<?> modifyMapLikeSerializer(SerializationConfig def, MapLikeType intr, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }

    public JsonSerializer<?> modifyMapSerializer(SerializationConfig def, MapType intr, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }

    /**
     * Unlike the other serializer hooks, this one receives no JavaType, only the bean description.
     */
    public JsonSerializer<?> modifySerializer(SerializationConfig def, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }

    public List<BeanPropertyWriter> processFinalList(SerializationConfig def, BeanDescription dc, List<BeanPropertyWriter> attrs) {
        return attrs;
    }

    /**
     * An override may return a different builder; the base hands back the one it received.
     */
    public BeanSerializerBuilder processBuilder(SerializationConfig def, BeanDescription dc, BeanSerializerBuilder attr) {
        return attr;
    }

    /**
     * Key serializers get their own hook, separate from value serializers, with the key's
     * JavaType.
     */
    public JsonSerializer<?> modifyKeySerializer(SerializationConfig prop, JavaType type, BeanDescription dc, JsonSerializer<?> deser) {
        return deser;
    }
}

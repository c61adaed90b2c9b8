/*
 * Supplies pass-through hooks that each receive a Jackson deserializer, key deserializer, bean
 * deserializer builder or list of bean property definitions, along with the deserialization config
 * and, for most hooks, the bean description or Java type, and hand back a result. Every method
 * here returns its last argument unchanged, so the class changes nothing until a subclass
 * overrides a hook. The class is abstract but declares no abstract members, so a subclass
 * overrides only the hooks it needs.
 */
package unnamed;

import com.fasterxml.jackson.databind.type.ArrayType;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.deser.BeanDeserializerBuilder;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.fasterxml.jackson.databind.type.CollectionLikeType;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.type.MapLikeType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.ReferenceType;

import java.util.List;

public abstract class AstTransformer 
{
    /**
     * The deserializer for a reference type comes back as is; an override's return value is what
     * the caller receives instead.
     */
    public JsonDeserializer<?> transformReference(DeserializationConfig config,
                                                    ReferenceType type, BeanDescription ctxt, JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    public JsonDeserializer<?> transformArray(DeserializationConfig config,
                                                    ArrayType type, BeanDescription ctxt,
                                                    JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    public JsonDeserializer<?> transformCollection(DeserializationConfig config,
                                                    CollectionType type, BeanDescription ctxt,
                                                    JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * MapLikeType also covers types that act like maps without implementing java.util.Map;
     * MapType, the Map-implementing subtype, has its own hook below.
     */
    public JsonDeserializer<?> transformMapLike(DeserializationConfig config,
                                                    MapLikeType type, BeanDescription ctxt,
                                                    JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    public JsonDeserializer<?> transformMap(DeserializationConfig config,
                                                    MapType type, BeanDescription ctxt,
                                                    JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * The collection-like counterpart of the map-like hook; CollectionType, the
     * java.util.Collection subtype, goes to transformCollection.
     */
    public JsonDeserializer<?> transformCollectionLike(DeserializationConfig config,
                                                    CollectionLikeType type, BeanDescription ctxt,
                                                    JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * Unlike the other deserializer hooks, this one gets no JavaType, only the bean description.
     */
    public JsonDeserializer<?> transformCtx(DeserializationConfig config,
                                                     BeanDescription ctxt,
                                                     JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    public JsonDeserializer<?> transformType(DeserializationConfig config,
                                                   JavaType type, BeanDescription ctxt,
                                                   JsonDeserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * Key deserializers get the JavaType but no bean description.
     */
    public KeyDeserializer transformKeyDeserializer(DeserializationConfig config,
                                      JavaType type, KeyDeserializer p) {
        return p;
    }

    public BeanDeserializerBuilder transformBuilder(DeserializationConfig config,
                                              BeanDescription ctxt, BeanDeserializerBuilder p) {
        return p;
    }

    /**
     * The same list object is returned, so an override that edits it in place also changes the
     * caller's list.
     */
    public List<BeanPropertyDefinition> transformList(DeserializationConfig config,
                                                       BeanDescription ctxt, List<BeanPropertyDefinition> ctrs) {
        return ctrs;
    }
}

package unnamed;

import java.util.List;

/**
 * Every hook returns exactly what it was given, so a hook that is not overridden changes nothing.
 * Overriding one hook leaves all the others untouched.
 */
public abstract class AstTransformer 
{
    /**
     * Reference types: return the given deserializer, or a wrapper or replacement for it.
     */
    public ValueDeserializer<?> transformReference(FeatureConfig config,
                                                    ReferenceType type, TypeDescription ctxt, ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    public ValueDeserializer<?> transformArray(FeatureConfig config,
                                                    ArrayType type, TypeDescription ctxt,
                                                    ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    public ValueDeserializer<?> transformCollection(FeatureConfig config,
                                                    CollectionType type, TypeDescription ctxt,
                                                    ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    public ValueDeserializer<?> transformMapLike(FeatureConfig config,
                                                    MapLikeType type, TypeDescription ctxt,
                                                    ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    public ValueDeserializer<?> transformMap(FeatureConfig config,
                                                    MapType type, TypeDescription ctxt,
                                                    ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    public ValueDeserializer<?> transformCollectionLike(FeatureConfig config,
                                                    CollectionLikeType type, TypeDescription ctxt,
                                                    ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    public ValueDeserializer<?> transformCtx(FeatureConfig config,
                                                     TypeDescription ctxt,
                                                     ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    public ValueDeserializer<?> transformType(FeatureConfig config,
                                                   Annotated type, TypeDescription ctxt,
                                                   ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * Key deserializers pass through this separate hook, not the value-deserializer hooks.
     */
    public KeyDeserializer transformKeyDeserializer(FeatureConfig config,
                                      Annotated type, KeyDeserializer p) {
        return p;
    }

    /**
     * A subclass may return a different builder, and the caller then uses that one.
     */
    public DeserializerBuilder transformBuilder(FeatureConfig config,
                                              TypeDescription ctxt, DeserializerBuilder p) {
        return p;
    }

    /**
     * By default the same list instance is returned, so edits made by an override to the given
     * list are visible to the caller.
     */
    public List<PropertyDefinition> transformList(FeatureConfig config,
                                                       TypeDescription ctxt, List<PropertyDefinition> ctrs) {
        return ctrs;
    }
}

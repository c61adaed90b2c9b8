package unnamed;

import java.util.List;

/**
 * Every hook returns its input argument unchanged. A subclass overrides only the steps it needs,
 * and what it returns is used in place of the argument.
 */
public abstract class ProcessorHook {
    public List<PropertyWriter> processInitialList(BeanProperty2 def, BeanDesc dc, List<PropertyWriter> attrs) {
        return attrs;
    }

    public ValueSerializer<?> modifyArraySerializer(BeanProperty2 def, ArrayType type, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }

    public ValueSerializer<?> modifyCollectionLikeSerializer(BeanProperty2 prop, CollectionLikeType intr, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }

    public ValueSerializer<?> modifyCollectionSerializer(BeanProperty2 prop, CollectionType type, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }

    public ValueSerializer<?> modifyEnumSerializer(BeanProperty2 prop, Annotated type, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }

    public ValueSerializer<?> modifyMapLikeSerializer(BeanProperty2 def, MapLikeType intr, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }

    public ValueSerializer<?> modifyMapSerializer(BeanProperty2 def, MapType intr, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }

    public ValueSerializer<?> modifySerializer(BeanProperty2 def, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }

    public List<PropertyWriter> processFinalList(BeanProperty2 def, BeanDesc dc, List<PropertyWriter> attrs) {
        return attrs;
    }

    /**
     * Like the other hooks, this returns the builder it was given unless a subclass overrides it.
     */
    public SerializerBuilder processBuilder(BeanProperty2 def, BeanDesc dc, SerializerBuilder attr) {
        return attr;
    }

    public ValueSerializer<?> modifyKeySerializer(BeanProperty2 prop, Annotated type, BeanDesc dc, ValueSerializer<?> deser) {
        return deser;
    }
}

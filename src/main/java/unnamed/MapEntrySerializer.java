/*
 * Writes a Map.Entry as a JSON object whose single field is named by the key and filled by the
 * value. A blueprint built from declared types has no key or value serializer yet;
 * createContextual reads annotations and content-inclusion settings from the owning property and
 * returns a resolved copy through withResolved. At write time serializeFields picks the
 * serializers, resolving by the value's runtime class when none is held and caching the result in
 * dynamicSerializers, the only field that changes after construction. suppressNulls and
 * suppressableValue decide when the field is skipped, and isEmpty applies the same rules.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Serializer for {@link Map.Entry} values, written as an object with a
 * single key/value field.
 */
@JsonSerializeAnnotation
public class MapEntrySerializer
    extends ContextualSerializer<Map.Entry<?,?>>
    implements ContextualSerializer2
{
    /**
     * Compared by identity: when suppressableValue is this object, a value is skipped when its
     * serializer reports it empty, instead of being compared with equals.
     */
    public static final Object NON_EMPTY_MARKER = JsonInclude.Include.NON_EMPTY;

    public final Annotated mapType;
    public final Annotated keyType, valueType;
    /**
     * Whether the value type is static, so that its serializer may be
     * resolved up front
     */
    public final boolean staticValueType;
    /**
     * Holds serializers found per runtime value class; every constructor starts it empty, and it
     * is replaced by the larger lookup that findDynamic returns.
     */
    public SerializerLookup dynamicSerializers;
    public ValueSerializer<Object> keySerializer;
    /**
     * While null, a serializer is looked up for each value's runtime class.
     */
    public ValueSerializer<Object> valueSerializer;
    /**
     * {@link TypeSerializer} that may need to be applied to values
     */
    public final TypeSerializer valueTypeSerializer;

    public final BeanProperty property;
    /**
     * Null means no value-based suppression; NON_EMPTY_MARKER means empty values are skipped; any
     * other object means values equal to it are skipped.
     */
    public final Object suppressableValue;

    public final boolean suppressNulls;


    /**
     * Constructor used for creating "blueprint" instances of this
     * serializer.
     */
    public MapEntrySerializer(Annotated mapType,
        Annotated keyType, Annotated valueType, boolean staticValueType,
        TypeSerializer vts, BeanProperty property)
    {
        // Key and value serializers start null here and are supplied later by createContextual.
        super(mapType);

        this.mapType = mapType;

        this.keyType = keyType;
        this.valueType = valueType;
        this.staticValueType = staticValueType;
        valueTypeSerializer = vts;

        dynamicSerializers = SerializerLookup.empty();
        this.property = property;

        suppressableValue = null;
        suppressNulls = false;
    }

    @Override
    public void serialize(Map.Entry<?, ?> value, JsonGenerator gen, SerializerProvider ctxt)
        throws IOException

    {
        // When serializeFields skips the entry, only the braces are written, giving {}.
        gen.writeStartObject(value);
        serializeFields(value, gen, ctxt);
        gen.writeEndObject();
    }

    public void serializeFields(Map.Entry<?,?> value, JsonGenerator gen0, SerializerProvider provider)
        throws IOException
    {
        final JsonGenerator gen = gen0;
        final TypeSerializer typeSer = valueTypeSerializer;
        Object keyElem = value.getKey();
        Object valueElem;
        // A null key always goes through the provider's null-key serializer rather than the held one.
        final ValueSerializer<Object> keySer = (keyElem == null) ?
             provider.findNullKeySerializer(keyType, property)
             : this.keySerializer;
        ValueSerializer<Object> valSer;
        valueElem = value.getValue();
        // A suppressed null returns before the key is written, so neither the field name nor the
        // value appears.
        if (valueElem == null) {
            if (suppressNulls) {
                return;
            }
            valSer = provider.findNullValueSerializer();
        } else {
            // The lookup order is the held serializer, then the cache for the runtime class, then
            // a fresh lookup; for container value types, the declared type is specialized to the
            // runtime class and resolved through resolveDynamicKeySerializer.
            valSer = valueSerializer;
            if (valSer == null) {
                Class<?> cc = valueElem.getClass();
                valSer = dynamicSerializers.get(cc);
                if (valSer == null) {
                    if (!valueType.isContainerType()) {
                        valSer = resolveDynamicValueSerializer(dynamicSerializers, cc, provider);
                    } else {
                        valSer = resolveDynamicKeySerializer(dynamicSerializers, provider.constructSpecializedType(valueType, cc), provider);
                    }
                }
            }
            if (suppressableValue != null) {
                // NON_EMPTY_MARKER asks the chosen serializer whether the value is empty;
                // otherwise equality with suppressableValue decides.
                if (NON_EMPTY_MARKER == suppressableValue && valSer.isEmpty(provider, valueElem)) {
                    return;
                }
                if (suppressableValue.equals(valueElem)) {
                    return;
                }
            }
        }

        // The key is written only after every suppression check passes, so a skipped entry leaves
        // no dangling field name.
        keySer.serialize(keyElem, gen, provider);

        try {
            // With a value type serializer, the value is written with its type id; without one, it
            // is written plainly.
            if (typeSer == null){
                valSer.serialize(valueElem, gen, provider);
            }else{
                valSer.serializeWithType(valueElem, gen, provider, typeSer);
            }
        } catch (Exception e) {
            // The key text is passed along to show where the failure happened; a null key appears
            // as "null".
            handleException(provider, e, value, ""+keyElem);
            throw null;
        }
    }

    @Override
    public void serializeWithType(Map.Entry<?, ?> bean, JsonGenerator gen, SerializerProvider ctxt,
                                        TypeSerializer typeSer0)
        throws IOException
    {
        gen.writeStartObjectForValue(bean);
        // The type id is written as a prefix for an object shape, the fields follow, and the
        // suffix closes what typeIdDef opened.
        final WritableTypeId typeIdDef = typeSer0.writeTypePrefix(gen, typeSer0.createTypeInfo(bean, JsonToken.START_OBJECT));
        serializeFields(bean, gen, ctxt);
        typeSer0.writeTypeSuffix(gen, typeIdDef);
    }

    /**
     * Fluent-factory method used to create a copy with specified
     * object to ignore when serializing.
     */
    public MapEntrySerializer withSuppressableValue(Object suppressableValue, boolean suppressNulls)
    {
        // The comparison is by identity, so an equal but distinct suppressable value still
        // produces a new copy; unchanged settings return this.
        if ((suppressableValue == this.suppressableValue)
                && (suppressNulls == this.suppressNulls)) {
            return this;
        }
        return new MapEntrySerializer(this,
        		this.property,
        		this.valueTypeSerializer,
                this.keySerializer,
                this.valueSerializer,
                suppressableValue, suppressNulls);
    }

    public MapEntrySerializer withResolved(BeanProperty property,
                                                ValueSerializer<?> keySerializer, ValueSerializer<?> valueSerializer,
                                                Object suppressableValue, boolean suppressNulls) {
        // Keeps the current value type serializer while replacing the property, the serializers
        // and the suppression settings.
        return new MapEntrySerializer(this,
        		property,
        		this.valueTypeSerializer,
                keySerializer,
                valueSerializer,
                suppressableValue, suppressNulls);
    }

    public MapEntrySerializer(MapEntrySerializer src,
                              BeanProperty property,
                              TypeSerializer vts,
                              ValueSerializer<?> keySerializer,
                              ValueSerializer<?> valueSerializer,
                              Object suppressableValue,
                              boolean suppressNulls) {
        // The copy shares no cache with src, because dynamicSerializers starts empty again.
        super(Map.class, false);

        this.mapType = src.mapType;
        this.keyType = src.keyType;
        this.valueType = src.valueType;
        this.staticValueType = src.staticValueType;
        this.valueTypeSerializer = vts;
        this.keySerializer = (ValueSerializer<Object>) keySerializer;
        this.valueSerializer = (ValueSerializer<Object>) valueSerializer;
        this.dynamicSerializers = SerializerLookup.empty();
        this.property = property;
        this.suppressableValue = suppressableValue;
        this.suppressNulls = suppressNulls;
    }

    //
    // Contextualization
    //

    @Override
    public ValueSerializer<?> createContextual(SerializerProvider prov, BeanProperty property) throws DeserializationException
    {
        final AnnotationIntrospector intr = prov.getAnnotationIntrospector();
        // This is the member the property is bound to, and its annotations are checked below.
        final AnnotatedMember propertyAcc = (property == null) ? null : property.getFullName();
        ValueSerializer<Object> ser = null;
        ValueSerializer<Object> keySer = null;

        // Serializers named by annotations on the member take precedence over those already held.
        if ((propertyAcc != null) && (intr != null)) {
            /* First: annotations via member (property/field/getter/setter)
             * for entries:
             */
            Object serDef = intr.findKeySerializer(propertyAcc);
            if (serDef != null) {
                keySer = prov.serializerInstance(propertyAcc, serDef);
            }
            serDef = intr.findContentSerializer(propertyAcc);
            if (serDef != null) {
                ser = prov.serializerInstance(propertyAcc, serDef);
            }
        }
          if (ser == null) {
            ser = valueSerializer;
        }
        // Allow 'content' converters as well
        ser = findAnnotatedContentSerializer(prov, property, ser);
        // The value serializer is found now only when staticValueType is set and isStaticTyping is
        // false; otherwise it stays null and is chosen per value while writing.
        if (ser == null) {
        	if (staticValueType && !valueType.isStaticTyping()) {
        		ser = prov.findContentValueSerializer(valueType, property);
        	}
        }
        if (keySer == null) {
            keySer = keySerializer;
        }

        // Without a key serializer, one is found for keyType; a held or annotated one is
        // contextualized for this property.
        if (keySer == null) {
            keySer = prov.findKeySerializer(keyType, property);
        } else {
            keySer = (ValueSerializer<Object>) prov.handlePrimaryContextualization(keySer, property);
        }

        // finally, value suppression
        Object newSuppressableValue = suppressableValue;
        boolean newSuppressNulls = suppressNulls;
        // The suppression settings carry over unless the property declares a content inclusion
        // other than USE_DEFAULTS.
        if (property != null) {
            JsonInclude.Value inclV = property.findPropertyFormat(prov.getConfig(), null);
            if (inclV != null) {
                JsonInclude.Include contentIncl = inclV.getContentInclusion();
                if (contentIncl != JsonInclude.Include.USE_DEFAULTS) {
                    switch (contentIncl) {
                    case NON_DEFAULT:
                        // NON_DEFAULT skips nulls and values equal to the value type's default;
                        // arrays are wrapped so that equals compares their contents.
                        newSuppressableValue = DefaultValues.getDefaultValue(valueType);
                        if (newSuppressableValue != null) {
                            if (newSuppressableValue.getClass().isArray()) {
                                newSuppressableValue = ArrayWrappers.wrapArrayForEquals(newSuppressableValue);
                            }
                        }
                        newSuppressNulls = true;
                        break;
                    case NON_ABSENT:
                        newSuppressNulls = true;
                        // NON_ABSENT always drops nulls and, for reference types, also drops
                        // values the serializer reports empty.
                        newSuppressableValue = valueType.isReferenceType() ?
                                NON_EMPTY_MARKER:null;
                        break;
                    case NON_EMPTY: // always for contents
                        newSuppressableValue = NON_EMPTY_MARKER;
                        newSuppressNulls = true;
                        break;
                    case CUSTOM:
                        // CUSTOM uses the filter object itself as the suppressable value, so its
                        // equals decides; with no filter, only nulls are dropped.
                        newSuppressableValue = prov.includeFilterInstance(null, inclV.getContentFilter());
                        if (newSuppressableValue == null) {
                            newSuppressNulls = true;
                        } else {
                            newSuppressNulls = prov.includeFilterSuppressNulls(newSuppressableValue);
                        }
                        break;
                    case NON_NULL: // include all but nulls
                        newSuppressableValue = null;
                        newSuppressNulls = true;
                        break;
                    // Any other inclusion suppresses nothing.
                    default:
                        newSuppressableValue = null;
                        newSuppressNulls = false;
                        break;
                    }
                }
            }
        }

        // Always returns a new instance, even when nothing changed.
        return withResolved(property, keySer, ser, newSuppressableValue, newSuppressNulls);
    }

    @Override
    public ContextualSerializer<?> withValueTypeSerializer(TypeSerializer vts)

    {
        return new MapEntrySerializer(this,
        		property,
        		vts,
                keySerializer,
                valueSerializer,
                suppressableValue, suppressNulls);
    }

    /**
     * General dynamic serializer resolution
     */
    public final ValueSerializer<Object> resolveDynamicKeySerializer(SerializerLookup map,
                                                                      Annotated type, SerializerProvider provider) throws DeserializationException
    {
        // findDynamic may return a larger lookup; storing it caches the new serializer for later
        // entries, so this call changes the instance during serialization.
        SerializerLookup.Result r = map.findDynamic(type, provider, property);
        if (map != r.lookup) {
        	dynamicSerializers = r.lookup;
        }
        return r.serializer;
    }

    public final ValueSerializer<Object> resolveDynamicValueSerializer(SerializerLookup map,
                                                                        Class<?> type, SerializerProvider provider) throws DeserializationException
    {
        SerializerLookup.Result r = map.findDynamic(type, provider, property);
        if (map != r.lookup) {
        	dynamicSerializers = r.lookup;
        }
        return r.serializer;
    }

    public Annotated getContentType() {
    	return valueType;
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Map.Entry<?, ?> map0) {
        Map.Entry<?,?> map = map0;
        Object value = map.getValue();
        // Mirrors serializeFields: a null value counts as empty exactly when nulls are suppressed.
        if (value == null) {
            return suppressNulls;
        }

        if (suppressableValue == null) {
            return false;
        }

        ValueSerializer<Object> valueSer = valueSerializer;
        if (valueSer == null) {
            Class<?> cc = value.getClass();
            valueSer = dynamicSerializers.get(cc);

            if (valueSer == null) {
                try {
                    // A failed lookup is reported as not empty rather than thrown.
                    valueSer = resolveDynamicValueSerializer(dynamicSerializers, cc, provider);
                } catch (DeserializationException e) {
                    return false; // checked exception
                }
            }
        }

        // The marker means the value serializer is asked; otherwise equality with
        // suppressableValue decides.
        if (suppressableValue == NON_EMPTY_MARKER) {
            return valueSer.isEmpty(provider, value);
        }

        return suppressableValue.equals(value);
    }
}

/*
 * Serializes a value of type T that holds a reference to another value by writing the referenced
 * value, or JSON null when it is absent. Subclasses define how to test for and extract the
 * referenced value, while this class chooses its serializer. createContextual resolves the type
 * serializer, value serializer and per-property content-inclusion rule into new immutable copies.
 * isEmpty then uses suppressedValue and suppressNulls to decide whether the property is left out.
 * Without a static value serializer, serializers are looked up per runtime class and cached in
 * dynamicSerializers, the one field that changes after construction.
 */
package unnamed;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.util.BeanUtil;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.util.NameTransformer;
import com.fasterxml.jackson.databind.ser.impl.PropertySerializerMap;
import com.fasterxml.jackson.databind.type.ReferenceType;
import com.fasterxml.jackson.databind.RuntimeJsonMappingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;

public abstract class ReferenceTypeSerializer<T> extends StdSerializer<T> implements ContextualSerializer {

    private static final long serialVersionUID = 1L;
    /**
     * Stored in suppressedValue to mean that the content is suppressed when the value serializer
     * reports it empty, as opposed to an equality test against a concrete value.
     */
    public static final Object nonEmptyMarker = JsonInclude.Include.NON_EMPTY;
    /**
     * Declared type of the referenced value, used for serializer lookup and the static typing
     * decision.
     */
    public final JavaType refType;
    public final BeanProperty property;
    /**
     * Non-null when output is unwrapped into an enclosing object; then an absent reference writes
     * nothing at all.
     */
    public final NameTransformer unwrapper;
    /**
     * Compared to the referenced content in isEmpty: null means no value-based suppression,
     * nonEmptyMarker means the value serializer's emptiness check, and anything else means equals.
     */
    public final Object suppressedValue;

    /**
     * Whether a present wrapper whose suppression value is null counts as empty.
     */
    public final boolean suppressNulls;
    public final TypeSerializer typeSerializer;
    /**
     * When null, a serializer is found per runtime class through findSerializer at write time.
     */
    public final JsonSerializer<Object> valueSerializer;
    /**
     * Cache of serializers by runtime class, replaced through newWith on each miss; being
     * transient, Java serialization does not carry it.
     */
    public transient PropertySerializerMap dynamicSerializers;

    public ReferenceTypeSerializer(ReferenceType referenceType, boolean staticTyping, TypeSerializer typeSer, JsonSerializer<Object> valueSer) {
        super(referenceType);
        this.refType = referenceType.getReferencedType();
        this.property = null;
        this.typeSerializer = typeSer;
        this.valueSerializer = valueSer;
        this.unwrapper = null;
        this.suppressedValue = null;
        this.suppressNulls = false;
        this.dynamicSerializers = PropertySerializerMap.emptyForProperties();
    }

    public ReferenceTypeSerializer(ReferenceTypeSerializer<?> base,
                           BeanProperty property,
                           TypeSerializer typeSer,
                           JsonSerializer<?> valueSer,
                           NameTransformer transformer,
                           Object suppressedValue, boolean suppressNulls) {
        super(base);
        this.refType = base.refType;
        // A copy starts with an empty cache because cached serializers were resolved with the
        // base's property and unwrapper, which this copy may not share.
        this.dynamicSerializers = PropertySerializerMap.emptyForProperties();
        this.property = property;
        this.typeSerializer = typeSer;
        this.valueSerializer = (JsonSerializer<Object>) valueSer;
        this.unwrapper = transformer;
        this.suppressedValue = suppressedValue;
        this.suppressNulls = suppressNulls;
    }

    /**
     * Fluent-style mutant factory method.
     */
    public abstract ReferenceTypeSerializer<T> withSuppressedValue(Object suppressedValue, boolean suppressNulls);

    /**
     * Factory method for subtypes to implement. New instance should have
     * specified property, value serializer and type serializer.
     */
    public abstract ReferenceTypeSerializer<T> withResolved(BeanProperty property,
                                                               TypeSerializer typeSer,
                                                               JsonSerializer<?> valueSer,
                                                          NameTransformer transformer);

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider, BeanProperty property) throws JsonMappingException {
        // The type serializer is narrowed to the property being serialized.
        TypeSerializer typeSer = this.typeSerializer;
        if (typeSer != null) {
            typeSer = typeSer.forProperty(property);
        }

        // Precedence: an annotated content serializer, then the existing value serializer
        // contextualized for this property, then, only under static typing, one found for refType.
        // Otherwise valueSer stays null and lookup happens per runtime class.
        JsonSerializer valueSer = this.findAnnotatedContentSerializer(provider, property);
        if (valueSer == null) {
            valueSer = this.valueSerializer;
            if (valueSer == null) {
                if (this.useStaticTyping(provider, property, this.refType)) {
                    valueSer = this.findValueSerializer(provider, this.refType, property);
                }
            } else {
                valueSer = provider.handlePrimaryContextualization(valueSer, property);
            }
        }

        ReferenceTypeSerializer result;
        // Identity checks avoid a copy when contextualization changed nothing.
        if (this.property == property && this.typeSerializer == typeSer && this.valueSerializer == valueSer) {
            result = this;
        } else {
            result = this.withResolved(property, typeSer, valueSer, this.unwrapper);
        }
        // The content inclusion rule is layered on top of the resolved serializer; USE_DEFAULTS
        // leaves the suppression settings as they were.
        if (null != property) {
            JsonInclude.Value incl = property.findPropertyInclusion(provider.getConfig(), this.handledType());
            if (incl != null) {
                JsonInclude.Include contentIncl = incl.getContentInclusion();
                if (contentIncl != JsonInclude.Include.USE_DEFAULTS) {
                    Object newSuppressedValue = null;
                    // Nulls are suppressed unless a case resets this. For example, NON_NULL keeps
                    // suppressedValue null and suppressNulls true, so only absent or null content
                    // is skipped.
                    boolean newSuppressNulls = true;
                    switch (contentIncl) {
                        case NON_DEFAULT:
                            // The suppressed value is the default of refType. An array default is
                            // wrapped so that equals in isEmpty compares contents rather than
                            // identity.
                            newSuppressedValue = BeanUtil.getDefaultValue(refType);
                            if (newSuppressedValue != null && newSuppressedValue.getClass().isArray()) {
                                newSuppressedValue = ArrayWrappers.wrapArrayForEquals(newSuppressedValue);
                            }
                            break;
                        case NON_ABSENT:
                            // Emptiness checking applies only when the referenced type is itself a
                            // reference type, so nested empty references count as absent;
                            // otherwise only nulls are suppressed.
                            if (refType.isReferenceType()) {
                                newSuppressedValue = nonEmptyMarker;
                            }
                            break;
                        case NON_EMPTY:
                            newSuppressedValue = nonEmptyMarker;
                            break;
                        case CUSTOM:
                            // The filter object built from the annotation decides suppression
                            // through its equals in isEmpty, and the filter itself says whether
                            // nulls are suppressed. With no filter instance, suppressedValue stays
                            // null and nulls stay suppressed.
                            newSuppressedValue = provider.includeFilterInstance(null, incl.getContentFilter());
                            if (newSuppressedValue == null) {
                                break;
                            }
                            newSuppressNulls = provider.includeFilterSuppressNulls(newSuppressedValue);
                            break;
                        case NON_NULL:
                            break;
                        default:
                            // Remaining values such as ALWAYS suppress nothing.
                            newSuppressNulls = false;
                            break;
                    }
                    // A further copy is made only when the suppression settings differ from this
                    // instance's.
                    if (suppressedValue != newSuppressedValue || suppressNulls != newSuppressNulls) {
                        result = result.withSuppressedValue(
                                newSuppressedValue, newSuppressNulls);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, T value) {
        // Order matters. A missing reference is always empty. A present but null value is empty
        // only under suppressNulls. With no suppressedValue, a present non-null value is never
        // empty.
        if (!hasValue(value)) {
            return true;
        }
        Object referenced = getSuppressionValue(value);
        if (referenced == null) {
            return this.suppressNulls;
        }
        if (suppressedValue == null) {
            return false;
        }
        JsonSerializer<Object> ser = valueSerializer;
        if (ser == null) {
            // Resolving here can also add the serializer to dynamicSerializers.
            try {
                ser = findSerializer(provider, referenced.getClass());
            } catch(JsonMappingException exp){
                // isEmpty cannot throw the checked JsonMappingException, so it is rethrown
                // unchecked.
                throw new RuntimeJsonMappingException(exp);
            }
        }
        // Example: under NON_EMPTY, a referenced empty string counts as empty when the string
        // serializer's isEmpty says so.
        if (suppressedValue == nonEmptyMarker) {
            return ser.isEmpty(provider, referenced);
        }
        return suppressedValue.equals(referenced);
    }

    @Override
    public boolean isUnwrappingSerializer() {
        return (unwrapper != null);
    }

    @Override
    public void serialize(T value, JsonGenerator g, SerializerProvider provider) throws IOException {
        Object referenced = getReferencedValue(value);
        // An absent value writes JSON null, except when unwrapping, where nothing is written and
        // the enclosing object simply lacks the field.
        if (referenced == null) {
            if (unwrapper == null) {
                provider.defaultSerializeNull(g);
            }
            return;
        }
        JsonSerializer<Object> ser = valueSerializer;
        if (ser == null) {
            ser = findSerializer(provider, referenced.getClass());
        }
        // Type information for the content comes from the contextualized typeSerializer; without
        // one the content is written untyped.
        if (typeSerializer != null) {
            ser.serializeWithType(referenced, g, provider, typeSerializer);
        } else {
            ser.serialize(referenced, g, provider);
        }
    }

    @Override
    public void serializeWithType(T value, JsonGenerator g, SerializerProvider provider, TypeSerializer typeSer)
            throws IOException {
        Object referenced = getReferencedValue(value);
        if (referenced == null) {
            if (unwrapper == null) {
                provider.defaultSerializeNull(g);
            }
            return;
        }
        JsonSerializer<Object> ser = valueSerializer;
        if (ser == null) {
            ser = findSerializer(provider, referenced.getClass());
        }
        // The caller's typeSer is used for the content here, not the typeSerializer field.
        ser.serializeWithType(referenced, g, provider, typeSer);
    }

    @Override
    public JsonSerializer<T> unwrappingSerializer(NameTransformer unwrapper) {
        JsonSerializer<Object> vser = valueSerializer;
        if (vser != null) {
            vser = vser.unwrappingSerializer(unwrapper);
        }
        // An existing unwrapper is combined with the new one, so both name transformations apply;
        // the value serializer receives only the new one.
        NameTransformer newUnwrapper = this.unwrapper;
        if (newUnwrapper != null) { // chaining
            unwrapper = NameTransformer.chainedTransformer(unwrapper, newUnwrapper);
        }
        // No copy is made when neither the value serializer nor the unwrapper changed.
        if (valueSerializer == vser && this.unwrapper == unwrapper) {
            return this;
        }
        return withResolved(property, typeSerializer, vser, unwrapper);
    }

    public abstract boolean hasValue(T value);

    public abstract Object getReferencedValue(T value);

    public abstract Object getSuppressionValue(T value);

    public final JsonSerializer<Object> findSerializer(SerializerProvider provider, Class<?> cc) throws JsonMappingException {
        // A cache hit returns at once. On a miss the serializer is resolved, made unwrapping when
        // needed, and stored under the runtime class.
        JsonSerializer<Object> ser = dynamicSerializers.serializerFor(cc);
        if (ser == null) {
            // A generic refType is specialized to the runtime class so its type parameters are
            // kept; for example, a declared List<String> with runtime class ArrayList resolves as
            // ArrayList<String>.
            if (this.refType.hasGenericTypes()) {
                ser = provider.findPrimaryPropertySerializer(provider.constructSpecializedType(this.refType, cc), property);
            } else {
                ser = provider.findPrimaryPropertySerializer(cc, property);
            }
            NameTransformer unwrapper = this.unwrapper;
            if (unwrapper != null) {
                ser = ser.unwrappingSerializer(unwrapper);
            }
            dynamicSerializers = dynamicSerializers.newWith(cc,
                    ser);
        }
        return ser;
    }

    public final JsonSerializer<Object> findValueSerializer(SerializerProvider provider, JavaType type, BeanProperty property) throws JsonMappingException {
        return provider.findPrimaryPropertySerializer(type, property);
    }

    public boolean useStaticTyping(SerializerProvider provider, BeanProperty property, JavaType type) {
        // Decision order: Object is never static, and a final type always is, since no subtype can
        // appear. Next comes a type flagged for static use, then a STATIC or DYNAMIC typing
        // annotation on the property's member. Last is the mapper-wide USE_STATIC_TYPING.
        if (type.isJavaLangObject()) {
            return false;
        } else if (type.isFinal()) {
            return true;
        } else if (type.useStaticType()) {
            return true;
        } else {
            AnnotationIntrospector introspector = provider.getAnnotationIntrospector();
            if (introspector != null && property != null && property.getMember() != null) {
                JsonSerialize.Typing typing = introspector.findSerializationTyping(property.getMember());
                if (typing == JsonSerialize.Typing.STATIC) {
                    return true;
                }

                if (typing == JsonSerialize.Typing.DYNAMIC) {
                    return false;
                }
            }

            return provider.isEnabled(MapperFeature.USE_STATIC_TYPING);
        }
    }
}

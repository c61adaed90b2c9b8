/*
 * Base for serializers that write a value of type T as a JSON array, with subclasses writing the
 * elements through serializeContents. Instances are immutable. createContextual reads the
 * property's JsonFormat override for unwrapping single-element arrays. When that setting differs
 * from the stored one, it asks the subclass's withResolved for a new instance carrying the
 * property and setting. useSingleElemUnwrap prefers that per-property setting over the
 * provider-wide feature.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContainerSerializer;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;

import java.io.IOException;

public abstract class ArraySerializerBase<T> extends ContainerSerializer<T> implements ContextualSerializer {
    /**
     * Property this instance was contextualized for; it is null for instances built from the Class
     * constructor.
     */
    public final BeanProperty property;

    /**
     * TRUE or FALSE forces the unwrap choice for this property; null defers to the provider's
     * SerializationFeature.
     */
    public final Boolean unwrapSingle;

    public ArraySerializerBase(Class<T> cls) {
        super(cls);
        this.property = null;
        this.unwrapSingle = null;
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider,
            BeanProperty beanProperty) throws JsonMappingException {
        // With no property, or no format override found, the same instance is returned unchanged.
        if (beanProperty != null) {
            JsonFormat.Value findFormatOverrides = findFormatOverrides(provider, beanProperty, handledType());
            if (findFormatOverrides != null) {
                Boolean unwrapSingle = findFormatOverrides.getFeature(
                        JsonFormat.Feature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
                if (unwrapSingle != this.unwrapSingle) {
                    return withResolved(beanProperty, unwrapSingle);
                }
            }
        }
        return this;
    }

    @Override
    public final void serializeWithType(T value, JsonGenerator jsonGenerator, SerializerProvider provider,
            TypeSerializer typeSer) throws IOException {
        jsonGenerator.setCurrentValue(value);
        // The type id is requested for START_ARRAY, so the prefix and suffix frame the elements as
        // an array; the suffix must come after serializeContents to close what the prefix opened.
        WritableTypeId writableTypeId = typeSer.writeTypePrefix(jsonGenerator,
                typeSer.typeId(value, JsonToken.START_ARRAY));
        serializeContents(value, jsonGenerator, provider);
        typeSer.writeTypeSuffix(jsonGenerator, writableTypeId);
    }

    public abstract JsonSerializer<?> withResolved(BeanProperty beanProperty, Boolean bl);

    public final boolean useSingleElemUnwrap(SerializerProvider ser) {
        Boolean bool = this.unwrapSingle;
        // Example: with unwrapSingle FALSE the result is false even when the feature is enabled on
        // the provider; with null it is whatever the provider reports.
        return bool == null ? ser.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED) : bool.booleanValue();
    }

    public ArraySerializerBase(ArraySerializerBase<?> arraySerializerBase, BeanProperty beanProperty, Boolean bool) {
        super(arraySerializerBase._handledType, false);
        this.property = beanProperty;
        this.unwrapSingle = bool;
    }

    public abstract void serializeContents(T value, JsonGenerator jsonGenerator, SerializerProvider ser) throws IOException;
}

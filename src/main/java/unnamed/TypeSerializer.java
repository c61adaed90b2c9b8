/*
 * Base for writers of polymorphic type ids. Subclasses supply the property name, the inclusion
 * style and the prefix and suffix writing. createTypeInfo builds the WritableTypeId that those
 * writes consume. The two other creation helpers start from createTypeInfo and then set either an
 * explicit id or the type used for the id.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.util.VersionUtil;

import java.io.IOException;

public abstract class TypeSerializer {
    public abstract String getPropertyName();

    public abstract JsonTypeInfo.As getIncludeType();

    public abstract TypeSerializer forProperty(BeanProperty property);

    public abstract WritableTypeId writeTypePrefix(JsonGenerator g, WritableTypeId typeId) throws IOException;

    public abstract WritableTypeId writeTypeSuffix(JsonGenerator g, WritableTypeId typeId) throws IOException;

    public WritableTypeId createTypeInfo(Object value, JsonToken valueShape) {
        WritableTypeId typeIdDef = new WritableTypeId(value, valueShape);
        // Maps the annotation's inclusion style to the generator's: PROPERTY becomes
        // METADATA_PROPERTY, EXTERNAL_PROPERTY becomes PARENT_PROPERTY and EXISTING_PROPERTY
        // becomes PAYLOAD_PROPERTY. Only these three property styles record the property name.
        switch (getIncludeType()) {
            case WRAPPER_ARRAY:
                typeIdDef.include = WritableTypeId.Inclusion.WRAPPER_ARRAY;
                break;
            case PROPERTY:
                typeIdDef.include = WritableTypeId.Inclusion.METADATA_PROPERTY;
                typeIdDef.asProperty = getPropertyName();
                break;
            case WRAPPER_OBJECT:
                typeIdDef.include = WritableTypeId.Inclusion.WRAPPER_OBJECT;
                break;
            case EXTERNAL_PROPERTY:
                typeIdDef.include = WritableTypeId.Inclusion.PARENT_PROPERTY;
                typeIdDef.asProperty = getPropertyName();
                break;
            case EXISTING_PROPERTY:
                typeIdDef.include = WritableTypeId.Inclusion.PAYLOAD_PROPERTY;
                typeIdDef.asProperty = getPropertyName();
                break;
            default:
                // Any other inclusion style is an internal error; throwInternal throws, and throw
                // null ends the branch so no return is needed after it.
                VersionUtil.throwInternal();
                throw null;
        }
        return typeIdDef;
    }

    public WritableTypeId createTypeInfoWithId(Object value, JsonToken valueShape, Object id) {
        WritableTypeId typeIdDef = createTypeInfo(value, valueShape);
        // The explicit id is set after createTypeInfo has already chosen the inclusion style and
        // property name.
        typeIdDef.id = id;
        return typeIdDef;
    }

    public WritableTypeId createTypeInfoWithClass(Object value, Class<?> type, JsonToken valueShape) {
        WritableTypeId typeIdDef = createTypeInfo(value, valueShape);
        // forValueType names the type from which the id is to be derived, in place of the value
        // itself.
        typeIdDef.forValueType = type;
        return typeIdDef;
    }
}

package unnamed;

import java.io.IOException;
import java.util.TimeZone;

/**
 * Writes a time zone as its ID string, such as "UTC".
 */
public class TimeZoneSerializer extends ScalarSerializer<TimeZone> {
    public TimeZoneSerializer() {
        super(TimeZone.class);
    }

    @Override
    public void serialize(TimeZone value, JsonGenerator gen, SerializerProvider provider)
        throws IOException {
        gen.writeString(value.getID());
    }

    @Override
    public void serializeWithType(TimeZone value, JsonGenerator gen,
                                  SerializerProvider provider, TypeSerializer typeSer) throws IOException {
        // Type ID uses TimeZone rather than the runtime subclass, so polymorphic output names the
        // base type.
        WritableTypeId typeIdDef = typeSer.createTypeInfoWithClass(value, TimeZone.class,
            JsonToken.VALUE_STRING);
        WritableTypeId typeId = typeSer.writeTypePrefix(gen, typeIdDef);
        serialize(value, gen, provider);
        typeSer.writeTypeSuffix(gen, typeId);
    }
}

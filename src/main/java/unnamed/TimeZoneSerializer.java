/*
 * Jackson scalar serializer that writes a TimeZone as its ID string, e.g. a zone with ID "UTC" is
 * written as "UTC".
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.TimeZone;

public class TimeZoneSerializer extends StdScalarSerializer<TimeZone> {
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
        // Declaring VALUE_STRING tells the type serializer that the payload is a scalar string, so
        // the type id is wrapped around it. The suffix must use the id returned by the prefix
        // call.
        WritableTypeId typeIdDef = typeSer.typeId(value, TimeZone.class,
            JsonToken.VALUE_STRING);
        WritableTypeId typeId = typeSer.writeTypePrefix(gen, typeIdDef);
        serialize(value, gen, provider);
        typeSer.writeTypeSuffix(gen, typeId);
    }
}

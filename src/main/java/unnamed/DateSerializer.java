/*
 * Jackson serializer for java.sql.Date. It writes epoch milliseconds when timestamps are
 * requested; otherwise it uses the date's own toString when no custom format is set, and the base
 * class's formatting when one is.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.ser.std.DateTimeSerializerBase;

import java.io.IOException;
import java.text.DateFormat;

@JacksonStdImpl
public class DateSerializer
    extends DateTimeSerializerBase<java.sql.Date>
{
    public DateSerializer() { this(null, null); }
    public DateSerializer(Boolean useTimestamp, DateFormat customFormat) {
        super(java.sql.Date.class, useTimestamp, customFormat);
    }

    public long _timestamp(java.sql.Date value) {
        // A null date gives 0 instead of throwing.
        return (value == null) ? 0L : value.getTime();
    }

    @Override
    public DateSerializer withFormat(Boolean timestamp, DateFormat customFormat) {
        return new DateSerializer(timestamp, customFormat);
    }

    @Override
    public void serialize(java.sql.Date value, JsonGenerator g, SerializerProvider provider)
        throws IOException
    {
        if (_asTimestamp(provider)) {
            g.writeNumber(_timestamp(value));
            return;
        }
        if (_customFormat == null) {
            // java.sql.Date.toString gives the yyyy-mm-dd form.
            g.writeString(value.toString());
            return;
        }
        _serializeAsString(value, g, provider);
    }
}

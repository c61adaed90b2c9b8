/*
 * Writes an InetSocketAddress as one JSON string of the form "host:port". It prefers the host
 * name, falls back to the address literal, and puts IPv6 literals in brackets. The typed variant
 * wraps that same string in Jackson's type prefix and suffix.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class InetSocketAddressSerializer
    extends StdScalarSerializer<InetSocketAddress>
{
    public InetSocketAddressSerializer() { super(InetSocketAddress.class); }

    @Override
    public void serialize(InetSocketAddress value, JsonGenerator g,
            SerializerProvider provider)
        throws IOException
    {
        InetAddress addr = value.getAddress();
        // An unresolved address has no InetAddress, so the stored host name is used as it is.
        String str = addr == null ? value.getHostName() : addr.toString().trim();
        // InetAddress.toString() gives "hostname/literal": keep the host name,
        // or the literal (bracketed for IPv6) when there is no host name
        int ix = str.indexOf('/');
        if (ix >= 0) {
            // A leading slash means there is no host name. For example, "/::1" from an
            // Inet6Address becomes "[::1]", which gives "[::1]:8080" for port 8080.
            if (ix == 0) {
                str = addr instanceof Inet6Address ? "[" + str.substring(1) + "]" : str.substring(1);
            } else {
                str = str.substring(0, ix);
            }
        }
        g.writeString(str + ":" + value.getPort());
    }

    @Override
    public void serializeWithType(InetSocketAddress value, JsonGenerator g,
            SerializerProvider provider,
            TypeSerializer typeSer)
        throws IOException
    {
        // The type id is written as it would be for a scalar string token.
        WritableTypeId typeId = typeSer.writeTypePrefix(g,
                typeSer.typeId(value, InetSocketAddress.class, JsonToken.VALUE_STRING));
        serialize(value, g, provider);
        typeSer.writeTypeSuffix(g, typeId);
    }
}

/*
 * Serializes a File as one JSON string holding its absolute path.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.File;
import java.io.IOException;

/**
 * Standard serializer implementation for serializing {@link File}s as Json Strings.
 */
public class FileSerializer extends StdScalarSerializer<File>
{
	public FileSerializer() { super(File.class); }

	@Override
	public void serialize(File value, JsonGenerator gen, SerializerProvider ctxt)
		throws IOException
	{
		// A relative path is resolved against the working directory, and the file need not exist.
		gen.writeString(value.getAbsolutePath());
	}
}

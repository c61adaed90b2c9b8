/*
 * Something that writes itself through a Jackson SerializerProvider and reports failure as a
 * JsonMappingException.
 */
package unnamed;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.JsonMappingException;

public interface Writable {
    void writeTo(SerializerProvider ctxt) throws JsonMappingException;
}

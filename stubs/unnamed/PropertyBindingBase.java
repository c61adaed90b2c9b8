package unnamed;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Stands for jackson-databind's PropertyBindingException in the shape UnknownPropertyException
 * extends: a mapping error with a description of the known properties.
 */
public abstract class PropertyBindingBase extends JsonMappingException {

    private static final long serialVersionUID = 1L;

    public PropertyBindingBase(JsonParser p, String msg, JsonLocation loc) {
        super(p, msg, loc);
    }

    public abstract String getDescription();
}

package unnamed;

import java.io.IOException;

import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

/**
 * Stands for jackson-databind's ClassNameIdResolver in the shape RelativeNameResolver extends: type
 * ids are class names, resolved through the type factory.
 */
public abstract class BaseNameResolver {

    public final JavaType baseType;

    public final TypeFactory typeFactory;

    public BaseNameResolver(JavaType baseType, TypeFactory typeFactory) {
        this.baseType = baseType;
        this.typeFactory = typeFactory;
    }

    public String getRelativeName(Object value) {
        return value.getClass().getName();
    }

    public JavaType resolveName(String id, DatabindContext context) throws IOException {
        try {
            return typeFactory.constructFromCanonical(id);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid type id '" + id + "': " + e.getMessage(), e);
        }
    }
}

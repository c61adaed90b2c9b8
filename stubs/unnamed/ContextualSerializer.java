package unnamed;

import com.fasterxml.jackson.databind.ser.std.StdSerializer;

/**
 * Stands for jackson-databind's StdSerializer under the name the container serializers
 * (IteratorSerializer, EnumSetSerializer) give the serializer that unwrappingSerializer returns.
 */
public abstract class ContextualSerializer<T> extends StdSerializer<T> {

    private static final long serialVersionUID = 1L;

    protected ContextualSerializer(Class<?> handledType) {
        super(handledType, false);
    }
}

/*
 * Type-info writer that wraps each value in an object keyed by its type id, reusing the same key
 * generator across properties.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

public class WrapperObjectTypeInfo extends KeyResolvingWriter {
    public WrapperObjectTypeInfo(TypeIdResolver keyGenerator, BeanProperty delegate) {
        super(keyGenerator, delegate);
    }

    @Override
    public JsonTypeInfo.As getIncludeType() {
        return JsonTypeInfo.As.WRAPPER_OBJECT;
    }

    @Override
    public WrapperObjectTypeInfo forProperty(BeanProperty prop) {
        // Comparison is by identity: the same property returns this instance, and any other
        // property gets a new writer that shares the key generator.
        if (delegate == prop) {
            return this;
        }
        return new WrapperObjectTypeInfo(keyGenerator, prop);
    }
}

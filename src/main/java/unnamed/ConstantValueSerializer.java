/*
 * Jackson ValueInstantiator that answers every default-creation request with the one object given
 * to the constructor, so each instance it creates is that same object.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;

import java.io.IOException;

/**
 * Simple {@link ValueInstantiator} implementation that just returns a constant
 * value.
 */
public class ConstantValueSerializer
    extends ValueInstantiator
{
    public final Object value;
    
    public ConstantValueSerializer(Object value)
    {
        this.value = value;
    }
    
    @Override
    public Class<?> getValueClass() {
        // The value must not be null here, because its runtime class is reported as the created
        // type.
        return value.getClass();
    }
    
    @Override
    public Object createUsingDefault(DeserializationContext ctxt) throws IOException {
        return value;
    }

    @Override
    public boolean canCreateUsingDefault() {
        return true;
    }

    @Override
    public boolean canInstantiate() {
        return true;
    }
}

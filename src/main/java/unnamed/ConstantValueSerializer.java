package unnamed;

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
    public Class<?> C() {
        // Throws NullPointerException if constructed with a null value.
        return value.getClass();
    }
    
    @Override
    public Object t(DeserializationContext ctxt) throws IOException {
        // Every call returns this same instance, so all callers share it.
        return value;
    }

    @Override
    public boolean k() {
        return true;
    }

    @Override
    public boolean i() {
        return true;
    }
}

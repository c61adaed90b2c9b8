/*
 * Jackson object-id generator that reads each id from a property of the object being serialized,
 * through a BeanPropertyWriter, instead of generating one. Each instance is tied to a scope class;
 * forScope and canUseFor let Jackson reuse one instance per scope and property.
 */
package unnamed;

import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.introspect.ObjectIdInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerator;

/**
 * Id generator that takes the id from a property of the object itself.
 */
public class PropertyValueSerializer
    extends ObjectIdGenerators.PropertyGenerator
{
    
    private static final long serialVersionUID = 1L;

    public final BeanPropertyWriter property;
    
    public PropertyValueSerializer(ObjectIdInfo idInfo, BeanPropertyWriter property)
    {
        this(idInfo.getScope(), property);
    }
    
    public PropertyValueSerializer(Class<?> type, BeanPropertyWriter property) {
        super(type);
        this.property = property;
    }

    /**
     * Same generator class, same scope and same property.
     */
    @Override
    public boolean canUseFor(ObjectIdGenerator<?> serializer)
    {
        // The property is compared by identity, so two separate writers for the same named
        // property count as different generators.
        return (serializer.getClass() == PropertyValueSerializer.class)
                && (serializer.getScope() == _scope)
                && (((PropertyValueSerializer) serializer).property == this.property);
    }

    @Override
    public ObjectIdGenerator<Object> newForSerialization(Object typeId) { return this; }

    @Override
    public Object generateId(Object value)
    {
        try {
            // Runtime exceptions pass through unchanged, while checked ones from the getter are
            // wrapped together with the property name.
            return property.get(value);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Problem accessing property '"+property.getName()+"': "+ e.getMessage(), e);
        }
    }

    @Override
    public ObjectIdGenerator.IdKey key(Object value) {
        // A null id gives no key. Each key combines this class, the scope and the id, so equal ids
        // in different scopes stay distinct.
        return value == null ? null
                : new ObjectIdGenerator.IdKey(PropertyValueSerializer.class, _scope, value);
    }

    @Override
    public ObjectIdGenerator<Object> forScope(Class<?> type) {
        if (type == _scope) {
            return this;
        }
        return new PropertyValueSerializer(type, property);
    }
}

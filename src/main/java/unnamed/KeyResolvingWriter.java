/*
 * Writes type ids around serialized values, filling in a missing id from the TypeIdResolver before
 * the generator writes the prefix. writeTypePrefix calls resolveKey first; resolveKey keeps an id
 * that is already set and otherwise picks the typed or untyped lookup. writeTypeSuffix only closes
 * what the prefix opened. A null lookup result goes to onKeyMissing, which does nothing here, and
 * the null id is still stored.
 */
package unnamed;


import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;

import java.io.IOException;

public abstract class KeyResolvingWriter extends TypeSerializer
{
    public final TypeIdResolver keyGenerator;
    public final BeanProperty delegate;

    public KeyResolvingWriter(TypeIdResolver keyGenerator, BeanProperty delegate) {
        this.keyGenerator = keyGenerator;
        this.delegate = delegate;
    }

    @Override
    public WritableTypeId writeTypePrefix(JsonGenerator g, WritableTypeId typeIdDef) throws IOException {
        // The id has to be resolved first, because the generator writes it as part of the prefix.
        resolveKey(typeIdDef);

        g.writeTypePrefix(typeIdDef);
        return typeIdDef;
    }

    @Override
    public WritableTypeId writeTypeSuffix(JsonGenerator g, WritableTypeId typeIdDef) throws IOException {
        g.writeTypeSuffix(typeIdDef);
        return typeIdDef;
    }

    public void resolveKey(WritableTypeId typeIdDef) {
        if (typeIdDef.id != null) {
            return;
        }
        Object value = typeIdDef.forValue;
        Class type = typeIdDef.forValueType;
        // With no forValueType the resolver works from the value alone; otherwise the value and
        // the type both go to idFromValueAndType.
        typeIdDef.id = type == null ? keyOf(value) : keyOfTyped(value, type);
    }

    public String keyOf(Object value) {
        String key = keyGenerator.idFromValue(value);
        if (key == null) {
            onKeyMissing(value);
        }
        return key;
    }

    public String keyOfTyped(Object value, Class<?> type) {
        String key = keyGenerator.idFromValueAndType(value, type);
        if (key == null) {
            onKeyMissing(value);
        }
        return key;
    }

    /**
     * Hook for a subclass to react to an id the resolver could not produce; the base version
     * leaves the null id in place.
     */
    public void onKeyMissing(Object value) {

    }

    @Override
    public String getPropertyName()
    {
        return null;
    }
}

/*
 * Writes the map returned by a bean's any-getter member into the JSON object already being
 * written. configure must run first so the member can be read reflectively, and resolveSerializer
 * should run before serializing so the stored serializer is contextualized for the property. Both
 * write methods read the member from the bean and write nothing for null. A non-Map value is
 * reported through the provider. Otherwise the MapSerializer path is used when one is known, else
 * the general serializer.
 */
package unnamed;


import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ser.std.MapSerializer;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ser.PropertyFilter;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.util.Map;

/**
 * Helper class that encapsulates serialization of "any getter" properties.
 */
public class AnyGetterWriter
{
	/**
	 * Property whose declared type is used when reporting a non-Map value, and which is the
	 * context passed when the serializer is contextualized.
	 */
	public final BeanProperty provider;
    
    /**
     * Member read from each bean to obtain the map.
     */
    public final AnnotatedMember beanDescription;

    public JsonSerializer<Object> valueSerializer;

    /**
     * Set only when the serializer is a MapSerializer; it selects the path that writes entries
     * straight into the enclosing object.
     */
    public MapSerializer mapSerializer;

    @SuppressWarnings("unchecked")
    public AnyGetterWriter(BeanProperty property, AnnotatedMember bean,
            JsonSerializer<?> serializer)
    {
        provider = property;
        beanDescription = bean;
        valueSerializer = (JsonSerializer<Object>) serializer;
        if (serializer instanceof MapSerializer) {
            mapSerializer = (MapSerializer) serializer;
        }
    }

    public void configure(SerializationConfig config) {
        // May force access to property, if not accessible otherwise:
        beanDescription.fixAccess(config.isEnabled(MapperFeature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
    }

    /**
     * Same flow as serializeFields, except the map path passes the PropertyFilter so each entry
     * can be filtered, with null as the last argument.
     */
    public void serializeWithType(Object bean, JsonGenerator jgen,
            SerializerProvider provider, PropertyFilter typeSer) throws Exception
    {
        Object value = beanDescription.getValue(bean);
        if (value == null) {
            return;
        }
        // report an any-getter that does not return a Map
        if (!(value instanceof Map<?,?>)) {
            provider.reportBadDefinition(this.provider.getType(),
                    String.format("Value returned by 'any-getter' (%s()) not java.util.Map but %s",
                    beanDescription.getName(), value.getClass().getName()));
            throw null;
        }
        if (mapSerializer != null) {
            mapSerializer.serializeFilteredAnyProperties(provider, jgen, bean, (Map<?,?>) value, typeSer, null);
            return;
        }
        // Fallback for a serializer that is not a MapSerializer: the whole value is handed to it.
        valueSerializer.serialize(value, jgen, provider);
    }

    public void serializeFields(Object bean, JsonGenerator jgen,
            SerializerProvider provider) throws Exception
    {
        Object value = beanDescription.getValue(bean);
        if (value == null) {
            return;
        }
        // report an any-getter that does not return a Map
        if (!(value instanceof Map<?,?>)) {
            provider.reportBadDefinition(this.provider.getType(),
                    String.format("Value returned by 'any-getter' %s() not java.util.Map but %s",
                    beanDescription.getName(), value.getClass().getName()));
            throw null;
        }
        if (mapSerializer != null) {
            mapSerializer.serializeFields((Map<?,?>) value, jgen, provider);
            return;
        }
        valueSerializer.serialize(value, jgen, provider);
    }

    @SuppressWarnings("unchecked")
    public void resolveSerializer(SerializerProvider serializerProvider) throws JsonMappingException {
        // Only contextual serializers are replaced. The returned instance may be a different
        // object, so mapSerializer is refreshed when it is a MapSerializer, which keeps the map
        // path on the contextualized serializer.
        if (valueSerializer instanceof ContextualSerializer) {
            // contextualize the serializer for this property
            valueSerializer = (JsonSerializer<Object>) serializerProvider.handlePrimaryContextualization(valueSerializer, provider);
            if ((JsonSerializer<?>) valueSerializer instanceof MapSerializer) {
                mapSerializer = (MapSerializer) (JsonSerializer<?>) valueSerializer;
            }
        }
    }
}

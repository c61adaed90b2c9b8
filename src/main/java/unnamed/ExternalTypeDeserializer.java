package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

public class ExternalTypeDeserializer
        extends KeyResolvingWriter
{
    public final String propertyName;

    public ExternalTypeDeserializer(TypeIdResolver generator,
            BeanProperty property, String propertyName)
    {
        super(generator, property);
        this.propertyName = propertyName;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public JsonTypeInfo.As getIncludeType() { return JsonTypeInfo.As.EXTERNAL_PROPERTY; }

    @Override
    public ExternalTypeDeserializer forProperty(BeanProperty prop)
    {
        return (delegate == prop) ? this :
            new ExternalTypeDeserializer(keyGenerator, prop, propertyName);
    }
}

package unnamed;

public class ExternalTypeDeserializer
        extends KeyResolvingWriter
{
    public final String propertyName;

    public ExternalTypeDeserializer(TypeKeyGenerator generator,
            PropertyRef property, String propertyName)
    {
        super(generator, property);
        this.propertyName = propertyName;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public TypeInfo.Inclusion getIncludeType() { return TypeInfo.Inclusion.EXTERNAL_PROPERTY; }

    @Override
    public ExternalTypeDeserializer forProperty(PropertyRef prop)
    {
        return (delegate == prop) ? this :
            new ExternalTypeDeserializer(keyGenerator, prop, propertyName);
    }
}

package unnamed;

public class WrapperObjectTypeInfo extends KeyResolvingWriter {
    public WrapperObjectTypeInfo(MapperConfig keyGenerator, BeanProperty delegate) {
        super(keyGenerator, delegate);
    }

    @Override
    public TypeInfo.Inclusion getIncludeType() {
        return TypeInfo.Inclusion.WRAPPER_OBJECT;
    }

    @Override
    public WrapperObjectTypeInfo forProperty(BeanProperty prop) {
        // Reused only for the identical property object; any other property gets a new instance
        // with the same keyGenerator.
        if (delegate == prop) {
            return this;
        }
        return new WrapperObjectTypeInfo(keyGenerator, prop);
    }
}

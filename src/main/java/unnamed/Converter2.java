package unnamed;

public interface Converter2<IN, OUT> {

    Annotated lowerBound(ResolverContext type);
    Annotated upperBound(ResolverContext type);

    OUT convert(IN value);

    /**
     * Implicitly public and static. It fixes both type arguments to Object and leaves every method
     * abstract.
     */
    abstract class ConverterAdapter implements Converter2<Object, Object> {

    }

}

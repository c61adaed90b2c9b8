package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public interface Converter2<IN, OUT> {

    JavaType lowerBound(TypeFactory type);
    JavaType upperBound(TypeFactory type);

    OUT convert(IN value);

    /**
     * Implicitly public and static. It fixes both type arguments to Object and leaves every method
     * abstract.
     */
    abstract class ConverterAdapter implements Converter2<Object, Object> {

    }

}

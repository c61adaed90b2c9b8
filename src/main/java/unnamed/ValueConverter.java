/*
 * Converts IN values to OUT and exposes two JavaType bounds built from a Jackson TypeFactory;
 * ConverterAdapter is an empty abstract Object-to-Object base.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public interface ValueConverter<IN, OUT> {

    JavaType lowerBound(TypeFactory type);
    JavaType upperBound(TypeFactory type);

    OUT convert(IN value);

    abstract class ConverterAdapter implements ValueConverter<Object, Object> {

    }

}

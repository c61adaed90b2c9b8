package unnamed;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.util.NameTransformer;

/**
 * Stands for jackson-databind's UnwrappingBeanSerializer as TypedPropertyWriter reads it: an
 * unwrapping serializer with the name transformer it was made with (the real field is not
 * visible outside Jackson's package).
 */
public abstract class UnwrappingSerializer extends JsonSerializer<Object> {

    public final NameTransformer unwrappingType;

    protected UnwrappingSerializer(NameTransformer unwrappingType) {
        this.unwrappingType = unwrappingType;
    }

    @Override
    public boolean isUnwrappingSerializer() {
        return true;
    }
}

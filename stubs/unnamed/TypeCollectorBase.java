package unnamed;

import java.util.Collection;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.jsontype.NamedType;

/**
 * Stands for jackson-databind's SubtypeResolver in the shape SubtypeCollector extends: the
 * subtypes of a class or of a property's type, all of them or only the named ones.
 */
public abstract class TypeCollectorBase {

    public abstract Collection<NamedType> collectSubtypes(MapperConfig<?> config, AnnotatedClass baseType);

    public abstract Collection<NamedType> collectSubtypes(MapperConfig<?> config, AnnotatedMember property,
            JavaType baseType);

    public abstract Collection<NamedType> collectNamedSubtypes(MapperConfig<?> config, AnnotatedClass baseType);

    public abstract Collection<NamedType> collectNamedSubtypes(MapperConfig<?> config, AnnotatedMember property,
            JavaType baseType);
}

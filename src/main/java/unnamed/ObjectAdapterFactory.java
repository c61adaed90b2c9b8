/*
 * Resolves reflective Java types into Jackson JavaType. Basic does this through a TypeFactory with
 * a fixed set of type bindings, so type variables in the target are resolved against those
 * bindings.
 */
package unnamed;

import com.fasterxml.jackson.databind.introspect.TypeResolutionContext;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.type.TypeBindings;

import java.lang.reflect.Type;

public interface ObjectAdapterFactory extends TypeResolutionContext {
    JavaType resolveType(Type target);

    public static class Basic implements ObjectAdapterFactory {
        public final TypeFactory registry;
        public final TypeBindings config;

        public Basic(TypeFactory registry, TypeBindings config) {
            this.registry = registry;
            this.config = config;
        }

        @Override
        public JavaType resolveType(Type target) {
            // The same bindings are used for every call, whatever the target.
            return registry.resolveMemberType(target, config);
        }
    }
}

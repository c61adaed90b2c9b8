package unnamed;

import java.lang.reflect.Type;

public interface ObjectAdapterFactory {
    Annotated getAdapter(Type target);

    /**
     * Passes every lookup to the registry with the config fixed at construction and keeps no cache
     * of its own.
     */
    public static class DefaultAdapterFactory implements ObjectAdapterFactory {
        public final ResolverContext registry;
        public final TypeAttributes config;

        public DefaultAdapterFactory(ResolverContext registry, TypeAttributes config) {
            this.registry = registry;
            this.config = config;
        }

        @Override
        public Annotated getAdapter(Type target) {
            return registry.resolveType(target, config);
        }
    }
}

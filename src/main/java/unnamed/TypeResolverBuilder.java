package unnamed;

import java.util.Collection;

/**
 * Each configuring method returns T, the concrete builder type, so calls chain without casts.
 */
public interface TypeResolverBuilder<T extends TypeResolverBuilder<T>>
{
    //Interface methods:
    Class<?> getDefaultImpl();

    T defaultImpl(Class<?> defaultImpl);

    T typeIdName(String propName);
    T withFlag(boolean flag);
    T withTypeProperty(TypeInfo.Inclusion inclusion);
    T init(TypeInfo.Id idType, TypeIdResolver idResolver);

    TypeSerializer buildTypeSerializer(BeanProperty2 basever, Annotated baseType, Collection<NamedType> subtypes);
    TypeDeserializer buildTypeDeserializer(FeatureConfig config, Annotated baseType, Collection<NamedType> subtypes);
}

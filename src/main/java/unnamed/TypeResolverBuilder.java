/*
 * Fluent builder contract for polymorphic type handling: each configuration method returns T, the
 * implementing builder type, so calls chain, and the two build methods produce a type serializer
 * or deserializer for a base type and its known subtypes.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;

import java.util.Collection;

/**
 * T is the implementing type itself, so chained calls keep returning the concrete builder rather
 * than this interface.
 */
public interface TypeResolverBuilder<T extends TypeResolverBuilder<T>>
{
    //Interface methods:
    Class<?> getDefaultImpl();

    T defaultImpl(Class<?> defaultImpl);

    T typeIdName(String propName);
    T withFlag(boolean flag);
    T withTypeProperty(JsonTypeInfo.As inclusion);
    T init(JsonTypeInfo.Id idType, TypeIdResolver idResolver);

    TypeSerializer buildTypeSerializer(SerializationConfig basever, JavaType baseType, Collection<NamedType> subtypes);
    TypeDeserializer buildTypeDeserializer(DeserializationConfig config, JavaType baseType, Collection<NamedType> subtypes);
}

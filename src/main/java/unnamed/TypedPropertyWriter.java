package unnamed;

import java.io.Serializable;

/**
 * 类型属性
 */
public class TypedPropertyWriter extends PropertyWriter
    implements Serializable
{
    private static final long serialVersionUID = 1;

    /**
     * 名称转换器
     */
    public final NameTransformer type;

    /**
     * Wraps an existing writer; type is the name transformer that gets pushed into whatever
     * serializer this property ends up using.
     */
    public TypedPropertyWriter(PropertyWriter base, NameTransformer type)
    {
        super(base);
        this.type = type;
    }

    /**
     * 属性拷贝
     */
    public TypedPropertyWriter(TypedPropertyWriter src, NameTransformer newType, SerializedString newName)
    {
        super(src, newName);
        type = newType;

    }

    /**
     * 复制并重构
     */
    public TypedPropertyWriter copyWith(NameTransformer newType, SerializedString newName)
    {
        return new TypedPropertyWriter(this, newType, newName);
    }


    /**
     * 重命名
     */
    @Override
    public TypedPropertyWriter rename(NameTransformer newType)
    {
        // The new name is newType applied to the current name. newType is chained ahead of the
        // existing transformer, so repeated renames stack rather than replace.
        String simpleName = newType.transform(name.getValue());
        return copyWith(
            NameTransformer.chain(newType, type),
            new SerializedString(simpleName)
        );
    }

    /**
     * 查找并缓存动态序列化器
     */
    @Override
    public ValueSerializer<Object> findAndAddDynamic(SerializerLookup provider, Class<?> rawType, SerializerProvider ctxt)
        throws DeserializationException
    {
        final ValueSerializer<Object> ser;
        final Annotated baseType = this.baseType;
        if (baseType != null) {
            // With a declared base type, the runtime class is specialized onto it so generic
            // information is kept; otherwise the lookup uses the raw class alone.
            ser = ctxt.findSerializerForType(ctxt.constructSpecializedType(baseType, rawType), this);
        } else {
            ser = ctxt.findSerializerForClass(rawType, this);
        }
        // 最后需要把我们的名称转换“注入”到找到的序列化器中
        NameTransformer t = type;
        // If the found serializer already carries its own transformer, ours is chained in front so
        // that both renamings apply.
        if (ser.isUnwrappingSerializer() && ser instanceof UnwrappingSerializer) { // 针对解包序列化器
            t = NameTransformer.chain(t, ((UnwrappingSerializer) ser).unwrappingType);
        }
        final ValueSerializer<Object> serializer = ser.unwrappingSerializer(t);
        // newWith yields a new lookup that replaces the field, so later values of the same runtime
        // class skip the search.
        dynamicSerializers = dynamicSerializers.newWith(rawType, serializer);
        return serializer;
    }


    /**
     * 设置序列化器
     */
    @Override
    public void assignSerializer(ValueSerializer<Object> ser)
    {
        // A null serializer goes to super unchanged, with no transformer applied.
        if (ser != null) {
            NameTransformer t = type;
            if (ser.isUnwrappingSerializer() && ser instanceof UnwrappingSerializer) { // 针对解包序列化器
                t = NameTransformer.chain(t, ((UnwrappingSerializer) ser).unwrappingType);
            }
            ser = ser.unwrappingSerializer(t);
        }
        // 修改 serializer
        super.assignSerializer(ser);
    }

    /**
     * 按字段序列化属性值
     */
    @Override
    public void serializeAsField(Object bean, JsonGenerator jgen, SerializerProvider prov)
        throws Exception
    {
        Object value = get(bean);
        // Null values are skipped entirely, field name included.
        if (value == null) {
            return;
        }

        ValueSerializer<Object> ser = serializer;

        if (ser == null) { // 没有静态序列化器，按运行时类型查找
            Class<?> cls = value.getClass();
            SerializerLookup lookup = dynamicSerializers;
            ser = lookup.serializerFor(cls);
            if (ser == null) {
                ser = findAndAddDynamic(lookup, cls, prov);
            }
        }
        Object suppressableValue = this.suppressableValue;
        if (suppressableValue != null) {
            // MARKER_FOR_EMPTY is matched by identity and means "suppress when the serializer
            // reports empty"; any other marker suppresses values equal to it.
            if (PropertyWriter.MARKER_FOR_EMPTY == suppressableValue) {
                if (ser.isEmpty(prov, value)) {
                    return;
                }
            } else if (suppressableValue.equals(value)) {
                return;
            }
        }
        // 处理值引用自身的情况
        if (value == bean) {
            if (handleSelfReference(bean, jgen, prov, ser))
            {
                return;
            }
        }
        // An unwrapping serializer's output lands directly in the enclosing object, so no field
        // name is written for it.
        if (!ser.isUnwrappingSerializer()) { // 非包装
            jgen.writeFieldName(name);
        }

        TypeSerializer typeSer = typeSerializer;

        if (typeSer == null) { // 没有类型-> 序列化
            ser.serialize(value, jgen, prov);
        } else {
            // 带类型
            ser.serializeWithType(value, jgen, prov, typeSer);
        }
    }
}

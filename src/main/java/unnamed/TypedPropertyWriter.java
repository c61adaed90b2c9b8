/*
 * Bean property writer that writes a nested value's properties inline in the enclosing object
 * instead of under its own field name, renaming them through the NameTransformer held in type.
 * assignSerializer and _findAndAddDynamic both turn the serializer they get into an unwrapping one
 * built with that transformer, and serializeAsField then writes the value through it without a
 * field name. rename and copyWith produce new writers with a chained transformer, so nested
 * unwrapped properties accumulate the renaming of every level.
 */
package unnamed;

import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.util.NameTransformer;
import com.fasterxml.jackson.databind.ser.impl.PropertySerializerMap;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.Serializable;

/**
 * 类型属性
 */
public class TypedPropertyWriter extends BeanPropertyWriter
    implements Serializable
{
    private static final long serialVersionUID = 1;

    /**
     * 名称转换器
     */
    public final NameTransformer type;

    public TypedPropertyWriter(BeanPropertyWriter base, NameTransformer type)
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
        // The writer's own name goes through only the new transformer, while nested names go
        // through the chain. Example: with type adding a_ and newType adding b_, a name x becomes
        // b_x and a nested y becomes b_a_y, since the chain applies type first.
        String simpleName = newType.transform(_name.getValue());
        return copyWith(
            NameTransformer.chainedTransformer(newType, type),
            new SerializedString(simpleName)
        );
    }

    /**
     * 查找并缓存动态序列化器
     */
    @Override
    public JsonSerializer<Object> _findAndAddDynamic(PropertySerializerMap provider, Class<?> rawType, SerializerProvider ctxt)
        throws JsonMappingException
    {
        final JsonSerializer<Object> ser;
        // A non-trivial declared base type is specialised to the runtime class, so the lookup
        // keeps the declared type's details.
        final JavaType baseType = this._nonTrivialBaseType;
        if (baseType != null) {
            ser = ctxt.findValueSerializer(ctxt.constructSpecializedType(baseType, rawType), this);
        } else {
            ser = ctxt.findValueSerializer(rawType, this);
        }
        // 最后需要把我们的名称转换“注入”到找到的序列化器中
        NameTransformer t = type;
        if (ser.isUnwrappingSerializer() && ser instanceof UnwrappingSerializer) { // 针对解包序列化器
            // When the found serializer is itself an UnwrappingSerializer, names pass through its
            // unwrappingType first and then through this writer's type.
            t = NameTransformer.chainedTransformer(t, ((UnwrappingSerializer) ser).unwrappingType);
        }
        final JsonSerializer<Object> serializer = ser.unwrappingSerializer(t);
        // newWith returns a new map holding the added entry, so the field is reassigned; later
        // values of the same class are found by serializerFor in serializeAsField.
        _dynamicSerializers = _dynamicSerializers.newWith(rawType, serializer);
        return serializer;
    }


    /**
     * 设置序列化器
     */
    @Override
    public void assignSerializer(JsonSerializer<Object> ser)
    {
        // A null serializer reaches the superclass untouched; any other gets the same unwrapping
        // wrapper as in _findAndAddDynamic.
        if (ser != null) {
            NameTransformer t = type;
            if (ser.isUnwrappingSerializer() && ser instanceof UnwrappingSerializer) { // 针对解包序列化器
                t = NameTransformer.chainedTransformer(t, ((UnwrappingSerializer) ser).unwrappingType);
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
        if (value == null) {
            // A null value writes nothing at all, not even the field name, since there is no
            // nested object to unwrap.
            return;
        }

        JsonSerializer<Object> ser = _serializer;

        if (ser == null) { // 没有静态序列化器，按运行时类型查找
            Class<?> cls = value.getClass();
            PropertySerializerMap lookup = _dynamicSerializers;
            ser = lookup.serializerFor(cls);
            if (ser == null) {
                ser = _findAndAddDynamic(lookup, cls, prov);
            }
        }
        Object suppressableValue = this._suppressableValue;
        if (suppressableValue != null) {
            // MARKER_FOR_EMPTY drops values the serializer reports as empty; any other
            // suppressable value drops values equal to it.
            if (BeanPropertyWriter.MARKER_FOR_EMPTY == suppressableValue) {
                if (ser.isEmpty(prov, value)) {
                    return;
                }
            } else if (suppressableValue.equals(value)) {
                return;
            }
        }
        // 处理值引用自身的情况
        if (value == bean) {
            if (_handleSelfReference(bean, jgen, prov, ser))
            {
                return;
            }
        }
        // Unwrapping serializers write their fields straight into the enclosing object, so the
        // name is written only when the serializer does not unwrap.
        if (!ser.isUnwrappingSerializer()) { // 非包装
            jgen.writeFieldName(_name);
        }

        TypeSerializer typeSer = _typeSerializer;

        if (typeSer == null) { // 没有类型-> 序列化
            ser.serialize(value, jgen, prov);
        } else {
            // 带类型
            ser.serializeWithType(value, jgen, prov, typeSer);
        }
    }
}

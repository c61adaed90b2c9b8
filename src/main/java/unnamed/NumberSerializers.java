/*
 * Jackson serializers for the boxed and primitive numeric types, gathered by
 * registerNumberSerializers into a map keyed by class name. All extend a shared base whose
 * createContextual swaps in ToStringSerializer when a property's format shape is STRING, so such
 * numbers are written as JSON strings. Each subclass casts the incoming Object to its own wrapper
 * type and writes it with the matching JsonGenerator.writeNumber overload. Integer and Double
 * override serializeWithType so polymorphic typing writes the same output as plain serialization.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.Map;

public class NumberSerializers
{
    public abstract static class NumberSerializerBase<T>
            extends StdScalarSerializer<T>
            implements ContextualSerializer
    {
        public NumberSerializerBase(Class<?> cls, JsonParser.NumberType acc,
                                    String schemaType)
        {
            // Uses the StdScalarSerializer constructor that accepts an untyped Class, so
            // handledType() returns cls, which createContextual uses to look up format overrides.
            super(cls, false);
            if (acc != JsonParser.NumberType.INT && acc != JsonParser.NumberType.LONG) {
                // 结果未被使用
                JsonParser.NumberType nullType = JsonParser.NumberType.BIG_INTEGER;
            }
        }

        @Override
        public JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property)
            throws JsonMappingException
        {
            // Example: a field annotated @JsonFormat(shape = STRING) holding 42 is written as "42"
            // instead of 42.
            JsonFormat.Value format = findFormatOverrides(prov, property, handledType());
            if (format != null) {
                switch (format.getShape()) {
                case STRING:
                    return ToStringSerializer.instance;
                // Every shape other than STRING, such as NUMBER or ANY, falls through to return
                // this serializer.
                default:
                }
            }
            return this;
        }
    }

    /**
     * 将针对 {@link Integer} (和 {@code int}) 值优化的序列化程序。
     */
    @TypeMarker
    public final static class IntegerSerializer
            extends NumberSerializerBase<Object>
    {
        /**
         * Takes the class so one instance serves Integer.class and another int.class, each
         * reporting its own handled type.
         */
        public IntegerSerializer(Class<?> type) {
            super(type, JsonParser.NumberType.INT, "integer");
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            // The cast throws ClassCastException if anything other than an Integer is passed.
            g.writeNumber(((Integer) value).intValue());
        }

        @Override
        public void serializeWithType(Object value, JsonGenerator g, SerializerProvider prov, TypeSerializer typeSer) throws IOException {
            // no types, that is, "natural" type, doesn't change serialization
            serialize(value, g, prov);
        }
    }

    /**
     * 针对 {@code Long} (和 {@code long}) 值优化的序列化程序。
     */
    @TypeMarker
    public final static class LongSerializer
            extends NumberSerializerBase<Object>
    {
        /**
         * As with IntegerSerializer, one instance is built per class, so Long and long each get
         * their own.
         */
        public LongSerializer(Class<?> cls) {
            super(cls, JsonParser.NumberType.LONG, "number");
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            // No serializeWithType override here, so polymorphic typing of Long values goes
            // through the inherited behaviour.
            g.writeNumber(((Long) value).longValue());
        }
    }

    /**
     * 以 int 写出 {@link Number} 值的序列化程序，用于 Byte。
     */
    @TypeMarker
    public final static class NumberSerializer
            extends NumberSerializerBase<Object> {

        /**
         * 单例实例。
         */
        public final static NumberSerializer INSTANCE = new NumberSerializer();

        /**
         * Handles Number.class and so accepts any Number, but registerNumberSerializers maps only
         * byte and Byte to it.
         */
        public NumberSerializer() {
            super(Number.class, JsonParser.NumberType.INT, "integer");
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            // intValue narrows wider numbers, e.g. 4294967297L becomes 1; a byte such as -5 is
            // written unchanged.
            g.writeNumber(((Number) value).intValue());
        }
    }

    @TypeMarker
    public final static class ShortSerializer
            extends NumberSerializerBase<Object> {

        public final static ShortSerializer INSTANCE = new ShortSerializer();

        public ShortSerializer() {
            // The shared singleton handles Short.class, so the primitive short key also reports
            // Short as its handled type.
            super(Short.class, JsonParser.NumberType.INT, "number");
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            g.writeNumber(((Short) value).shortValue());
        }
    }

    @TypeMarker
    public final static class FloatSerializer
            extends NumberSerializerBase<Object>
    {
        public final static FloatSerializer INSTANCE = new FloatSerializer();

        public FloatSerializer() {
            // Shared singleton for both float and Float, as with ShortSerializer.
            super(Float.class, JsonParser.NumberType.FLOAT, "number");
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            g.writeNumber(((Float) value).floatValue());
        }
    }

    @TypeMarker
    public final static class DoubleSerializer
            extends NumberSerializerBase<Object>
    {
        public DoubleSerializer(Class<?> cls) {
            super(cls, JsonParser.NumberType.DOUBLE, "number");
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            g.writeNumber(((Double) value).doubleValue());
        }

        @Override
        public void serializeWithType(Object value, JsonGenerator g, SerializerProvider prov, TypeSerializer typeSer) throws IOException {
            // no types, that is, "natural" type, doesn't change serialization
            serialize(value, g, prov);
        }
    }


    /**
     * 注册数字类型的序列化器。
     */
    public static void registerNumberSerializers(Map<String, JsonSerializer<?>> classMapping) {
        // Keys are Class.getName values, so wrappers register under names like java.lang.Integer
        // and primitives under int, long, byte, short, double and float; Map.put replaces any
        // existing entry under those keys.
        classMapping.put(Integer.class.getName(), new IntegerSerializer(Integer.class));
        Class<Integer> prim = Integer.TYPE;
        classMapping.put(prim.getName(), new IntegerSerializer(prim));
        classMapping.put(Long.class.getName(), new LongSerializer(Long.class));
        Class<Long> prim2 = Long.TYPE;
        classMapping.put(prim2.getName(), new LongSerializer(prim2));

        // Byte, Short and Float share one instance across wrapper and primitive keys, while
        // Integer, Long and Double get a fresh instance per key.
        classMapping.put(Byte.class.getName(), NumberSerializer.INSTANCE);
        classMapping.put(Byte.TYPE.getName(), NumberSerializer.INSTANCE);
        classMapping.put(Short.class.getName(), ShortSerializer.INSTANCE);
        classMapping.put(Short.TYPE.getName(), ShortSerializer.INSTANCE);
        classMapping.put(Double.class.getName(), new DoubleSerializer(Double.class));
        classMapping.put(Double.TYPE.getName(), new DoubleSerializer(Double.TYPE));
        classMapping.put(Float.class.getName(), FloatSerializer.INSTANCE);
        classMapping.put(Float.TYPE.getName(), FloatSerializer.INSTANCE);
    }

}

/*
 * Picks Jackson serializers for map keys; each serializer here writes a field name or field id
 * rather than a value. findSerializerForType maps a key class to one of three choices: the shared
 * string serializer, a MiscSerializer whose int type selects the write path, or a
 * ClassResolvingSerializer for Object. findEnumOrDefaultSerializer handles enum key classes.
 * ClassResolvingSerializer finds a serializer for each runtime class and caches it in a
 * PropertySerializerMap that grows as new classes appear.
 */
package unnamed;

import com.fasterxml.jackson.databind.util.EnumValues;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ser.impl.PropertySerializerMap;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public abstract class BasicSerializers {
    public static final JsonSerializer<Object> STRING_SERIALIZER = new StringSerializer();

    /**
     * Null and non-enum classes fall back to MiscSerializer type 8, which writes toString. The
     * Enum base class gets a ClassResolvingSerializer because the concrete enum is known only at
     * runtime. Concrete enum classes get an EnumSerializer holding names built from the config.
     */
    public static JsonSerializer<Object> findEnumOrDefaultSerializer(SerializationConfig config, Class<?> cls) {
        if (cls == null) {
            return new MiscSerializer(8, cls);
        }
        if (cls == Enum.class) {
            return new ClassResolvingSerializer();
        }
        if (cls.isEnum()) {
            return EnumSerializer.construct(cls, EnumValues.constructFromName(config, (Class) cls));
        }
        return new MiscSerializer(8, cls);
    }

    /**
     * The checks run in order. Primitives are first swapped for their wrapper, so int and Integer
     * both reach type 5. Other Number subclasses, such as Double or BigDecimal, get type 8. A
     * class that is not listed returns null unless loose is set, in which case it gets the
     * toString path.
     */
    public static JsonSerializer<Object> findSerializerForType(SerializationConfig config, Class<?> cls, boolean loose) {
        if (cls == null || cls == Object.class) {
            return new ClassResolvingSerializer();
        }
        if (cls == String.class) {
            return STRING_SERIALIZER;
        }
        if (cls.isPrimitive()) {
            cls = ClassUtil.wrapperType(cls);
        }
        if (cls == Integer.class) {
            return new MiscSerializer(5, cls);
        }
        if (cls == Long.class) {
            return new MiscSerializer(6, cls);
        }
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) {
            return new MiscSerializer(8, cls);
        }
        if (cls == Class.class) {
            return new MiscSerializer(3, cls);
        }
        if (Date.class.isAssignableFrom(cls)) {
            return new MiscSerializer(1, cls);
        }
        if (Calendar.class.isAssignableFrom(cls)) {
            return new MiscSerializer(2, cls);
        }
        if (cls == UUID.class) {
            return new MiscSerializer(8, cls);
        }
        if (cls == byte[].class) {
            return new MiscSerializer(7, cls);
        }
        if (loose) {
            return new MiscSerializer(8, cls);
        }
        return null;
    }

    public static class EnumSerializer extends StdSerializer<Object> {
        public final EnumValues enumValues;

        public EnumSerializer(Class<?> enumClass, EnumValues enumValues2) {
            super(enumClass, false);
            this.enumValues = enumValues2;
        }

        public static EnumSerializer construct(Class<?> enumClass, EnumValues enumValues2) {
            return new EnumSerializer(enumClass, enumValues2);
        }

        @Override
        public void serialize(Object en, JsonGenerator g, SerializerProvider provider) throws IOException {
            if (provider.isEnabled(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)) {
                g.writeFieldName(en.toString());
                return;
            }
            Enum<?> enu = (Enum) en;
            if (provider.isEnabled(SerializationFeature.WRITE_ENUMS_USING_INDEX)) {
                g.writeFieldName(String.valueOf(enu.ordinal()));
                return;
            }
            g.writeFieldName(this.enumValues.serializedValueFor(enu));
        }
    }

    public static class StringSerializer extends StdSerializer<Object> {
        public StringSerializer() {
            super(String.class, false);
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            g.writeFieldName((String) value);
        }
    }

    public static class ClassResolvingSerializer extends StdSerializer<Object> {
        /**
         * Transient cache of per-class key serializers; readResolve rebuilds it empty after Java
         * deserialization, since transient fields come back null.
         */
        public transient PropertySerializerMap lookup = PropertySerializerMap.emptyForProperties();

        public ClassResolvingSerializer() {
            super(String.class, false);
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            Class<?> cc = value.getClass();
            PropertySerializerMap sl = this.lookup;
            JsonSerializer<Object> valueSerializer = sl.serializerFor(cc);
            if (valueSerializer == null) {
                valueSerializer = findAndAddDynamic(sl, cc, provider);
            }
            valueSerializer.serialize(value, g, provider);
        }

        public Object readResolve() {
            this.lookup = PropertySerializerMap.emptyForProperties();
            return this;
        }

        /**
         * Plain Object keys get the toString serializer directly. Other classes go through the
         * provider's key serializer lookup, and the field is replaced only when the lookup
         * returned a new map, so later keys of the same class hit the cache.
         */
        public JsonSerializer<Object> findAndAddDynamic(PropertySerializerMap sl, Class<?> cls, SerializerProvider provider) throws JsonMappingException {
            if (cls == Object.class) {
                MiscSerializer ser = new MiscSerializer(8, cls);
                this.lookup = sl.newWith(cls, ser);
                return ser;
            }
            PropertySerializerMap.SerializerAndMapResult result = sl.findAndAddKeySerializer(cls, provider, null);
            PropertySerializerMap resultLookup = result.map;
            if (sl != resultLookup) {
                this.lookup = resultLookup;
            }
            return result.serializer;
        }
    }

    public static class MiscSerializer extends StdSerializer<Object> {
        /**
         * Write-path code: 1 is Date, 2 is Calendar (through its millis), 3 is Class name, 4 is
         * enum, 5 and 6 are an integral field id, 7 is byte[] as Base64, and any other value
         * writes toString.
         */
        public final int type;

        public MiscSerializer(int t, Class<?> cls) {
            super(cls, false);
            this.type = t;
        }

        @Override
        public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException {
            String str;
            int i = this.type;
            if (i == 1) {
                provider.defaultSerializeDateKey((Date) value, g);
            } else if (i == 2) {
                provider.defaultSerializeDateKey(((Calendar) value).getTimeInMillis(), g);
            } else if (i == 3) {
                g.writeFieldName(((Class) value).getName());
            } else if (i == 4) {
                if (provider.isEnabled(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)) {
                    str = value.toString();
                } else {
                    Enum<?> en = (Enum) value;
                    if (provider.isEnabled(SerializationFeature.WRITE_ENUMS_USING_INDEX)) {
                        str = String.valueOf(en.ordinal());
                    } else {
                        str = en.name();
                    }
                }
                g.writeFieldName(str);
            } else if (i == 5 || i == 6) {
                // Integer and Long keys go through writeFieldId with their long value; for
                // example, key 42 writes field id 42.
                g.writeFieldId(((Number) value).longValue());
            } else if (i != 7) {
                g.writeFieldName(value.toString());
            } else {
                // Uses the Base64 variant from the serialization config, so the key text follows
                // that configured encoding.
                g.writeFieldName(provider.getConfig().getBase64Variant().encode((byte[]) value));
            }
        }
    }
}

/*
 * Deserializers for Calendar, GregorianCalendar, java.util.Date, java.sql.Date and Timestamp.
 * findDeserializer picks one by class name and exact raw class. Each extends
 * DateBasedDeserializer, which parses string tokens with an optional per-property DateFormat and
 * otherwise falls back to the standard scalar date parsing; createContextual reads format
 * overrides and returns a configured copy through withFormat. Each concrete subclass only converts
 * the parsed Date into its target type.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonFormat;


import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Container class for deserializers of the JDK date and calendar types.
 */
public class DateDeserializers {
    /**
     * Fully qualified names, checked first as a cheap filter before the exact class comparisons.
     */
    public final static HashSet<String> DATE_CLASS_NAMES = new HashSet<>();

    static {
        for (Class<?> cls : new Class<?>[]{
                Calendar.class,
                GregorianCalendar.class,
                java.sql.Date.class,
                java.util.Date.class,
                Timestamp.class
        }) {
            DATE_CLASS_NAMES.add(cls.getName());
        }
    }

    public static JsonDeserializer<?> findDeserializer(Class<?> rawType, String clsName) {
        // A name match still needs exact class identity; for any type not listed, null is
        // returned. Plain Calendar gets the no-constructor variant, GregorianCalendar the
        // constructor-based one.
        if (DATE_CLASS_NAMES.contains(clsName)) {
            if (rawType == Calendar.class) {
                return new CalendarDeserializer();
            }
            if (rawType == java.util.Date.class) {
                return UtilDateDeserializer.INSTANCE;
            }
            if (rawType == java.sql.Date.class) {
                return new SqlDateDeserializer();
            }
            if (rawType == Timestamp.class) {
                return new TimestampDeserializer();
            }
            if (rawType == GregorianCalendar.class) {
                return new CalendarDeserializer(GregorianCalendar.class);
            }
        }
        return null;
    }

    public static abstract class DateBasedDeserializer<T> extends StdScalarDeserializer<T> implements ContextualDeserializer {

        /**
         * Both stay null in instances built from a class alone and are set only on copies made
         * through withFormat.
         */
        public final DateFormat formatter;
        public final String formatString;

        public DateBasedDeserializer(Class<?> raw) {
            super(raw);
            formatter = null;
            formatString = null;
        }

        public DateBasedDeserializer(DateBasedDeserializer<T> base, DateFormat formatter, String formatStr) {
            super(base._valueClass);
            this.formatter = formatter;
            this.formatString = formatStr;
        }

        @Override
        public java.util.Date _parseDate(JsonParser p, DeserializationContext ctxt)
                throws IOException {
            // The custom formatter is used only for string tokens; numeric timestamps and other
            // tokens go to the inherited parsing.
            if (formatter != null && p.hasToken(JsonToken.VALUE_STRING)) {
                String text = p.getText().trim();
                // Empty or whitespace-only text becomes the deserializer's null value instead of a
                // parse error.
                if (text.length() == 0) {
                    return (java.util.Date) getNullValue(ctxt);
                }
                // DateFormat instances are not synchronized and one deserializer instance can
                // serve many threads, so parsing locks on the shared formatter.
                synchronized (formatter) {
                    try {
                        return formatter.parse(text);
                    } catch (ParseException e) {
                        // The failure is reported with the expected pattern; the context may throw
                        // or supply a replacement value.
                        return (java.util.Date) ctxt.handleWeirdStringValue(handledType(), text,
                                "expected format \"%s\"", formatString);
                    }
                }
            }
            return super._parseDate(p, ctxt);
        }

        /**
         * Must return a new instance of the concrete subclass carrying the given format and
         * pattern text, leaving this one unchanged.
         */
        public abstract DateBasedDeserializer<T> withFormat(DateFormat df, String p);

        @Override
        public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty prop)
                throws JsonMappingException {
            // Null means no format override applies to this property or type.
            JsonFormat.Value format = findFormatOverrides(ctxt, prop, handledType());
            if (format != null) {
                final TimeZone tz = format.getTimeZone();
                final Boolean lenient = format.getLenient();
                // With a pattern, a SimpleDateFormat is built from it, using the override's locale
                // or else the context's, the override's zone or else the context's, and leniency
                // only when given; e.g. "yyyy-MM-dd" with no zone parses in the context's time
                // zone.
                if (format.hasPattern()) {
                    final String pattern = format.getPattern();
                    final Locale loc = format.hasLocale() ? format.getLocale() : ctxt.getLocale();
                    SimpleDateFormat df = new SimpleDateFormat(pattern, loc);
                    df.setTimeZone(tz == null ? ctxt.getTimeZone() : tz);
                    if (lenient != null) {
                        df.setLenient(lenient);
                    }
                    return withFormat(df, pattern);
                }
                // Zone without a pattern adapts the configured default format. A StdDateFormat
                // is derived through its with-methods, and any other DateFormat is cloned, so the
                // config's own instance stays unchanged.
                if (tz != null) {
                    DateFormat df = ctxt.getConfig().getDateFormat();
                    DateFormat newDf;
                    if (df.getClass() == StdDateFormat.class) {
                        Locale loc = format.hasLocale() ? format.getLocale() : ctxt.getLocale();
                        newDf = ((StdDateFormat) df).withTimeZone(tz).withLocale(loc);
                        if (lenient != null) {
                            newDf = ((StdDateFormat) newDf).withLenient(lenient);
                        }
                    } else {
                        newDf = (DateFormat) df.clone();
                        newDf.setTimeZone(tz);
                        if (lenient != null) {
                            newDf.setLenient(lenient);
                        }
                    }
                    // Only zone, locale and leniency change here, so this instance's existing
                    // pattern text is kept.
                    return withFormat(newDf, formatString);
                } else if (lenient != null) {
                    DateFormat df = ctxt.getConfig().getDateFormat();
                    String str = formatString;
                    DateFormat newDf;
                    if (df.getClass() == StdDateFormat.class) {
                        StdDateFormat wrapper = ((StdDateFormat) df).withLenient(lenient);
                        newDf = wrapper;
                        str = wrapper.toPattern();
                    } else {
                        newDf = (DateFormat) df.clone();
                        newDf.setLenient(lenient);
                        if (newDf instanceof SimpleDateFormat) {
                            str = ((SimpleDateFormat) newDf).toPattern();
                        }
                    }
                    return withFormat(newDf, str == null ? "[unknown]" : str);
                }
            }
            // No override: this same instance is reused.
            return this;
        }
    }

    @TypeMarker
    public static class UtilDateDeserializer extends DateBasedDeserializer<java.util.Date> {
        /**
         * Shared unconfigured instance; findDeserializer hands it out for java.util.Date.
         */
        public static final UtilDateDeserializer INSTANCE = new UtilDateDeserializer();

        public UtilDateDeserializer() {
            super(java.util.Date.class);
        }

        public UtilDateDeserializer(UtilDateDeserializer base, DateFormat formatter, String formatStr) {
            super(base, formatter, formatStr);
        }

        @Override
        public UtilDateDeserializer withFormat(DateFormat df, String p) {
            return new UtilDateDeserializer(this, df, p);
        }

        @Override
        public java.util.Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            return _parseDate(p, ctxt);
        }
    }

    public static class SqlDateDeserializer extends DateBasedDeserializer<java.sql.Date> {
        public SqlDateDeserializer() {
            super(java.sql.Date.class);
        }

        public SqlDateDeserializer(SqlDateDeserializer base, DateFormat formatter, String formatStr) {
            super(base, formatter, formatStr);
        }

        @Override
        public SqlDateDeserializer withFormat(DateFormat df, String p) {
            return new SqlDateDeserializer(this, df, p);
        }

        @Override
        public java.sql.Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            java.util.Date d = _parseDate(p, ctxt);
            // Conversion goes through epoch milliseconds; null stays null.
            return (d == null) ? null : new java.sql.Date(d.getTime());
        }
    }

    @TypeMarker
    public static class CalendarDeserializer extends DateBasedDeserializer<Calendar> {
        /**
         * Null for plain Calendar; for a concrete subclass, its no-argument constructor found
         * through ClassUtil.
         */
        public final Constructor<Calendar> constructor;

        public CalendarDeserializer() {
            super(Calendar.class);
            constructor = null;
        }

        @SuppressWarnings("unchecked")
        public CalendarDeserializer(Class<? extends Calendar> cc) {
            super(cc);
            constructor = (Constructor<Calendar>) ClassUtil.findConstructor(cc, false);
        }

        public CalendarDeserializer(CalendarDeserializer src, DateFormat df, String formatString) {
            super(src, df, formatString);
            // Format copies keep the constructor, so a GregorianCalendar deserializer stays one
            // after contextualisation.
            constructor = src.constructor;
        }

        @Override
        public CalendarDeserializer withFormat(DateFormat df, String formatString) {
            return new CalendarDeserializer(this, df, formatString);
        }

        @Override
        public Calendar deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            java.util.Date d = _parseDate(p, ctxt);
            if (d == null) {
                return null;
            }
            // Without a constructor the context builds the calendar with its own settings.
            if (constructor == null) {
                return ctxt.constructCalendar(d);
            }

            try {
                // The new calendar gets the parsed milliseconds and, when the context has one, its
                // time zone; any reflection or setup exception goes to handleInstantiationProblem.
                Calendar c = constructor.newInstance();
                c.setTimeInMillis(d.getTime());
                TimeZone tz = ctxt.getTimeZone();
                if (tz != null) {
                    c.setTimeZone(tz);
                }
                return c;
            } catch (Exception e) {
                return (Calendar) ctxt.handleInstantiationProblem(handledType(), d, e);
            }
        }
    }

    public static class TimestampDeserializer extends DateBasedDeserializer<Timestamp> {
        public TimestampDeserializer() {
            super(Timestamp.class);
        }

        public TimestampDeserializer(TimestampDeserializer timestampDeserializer, DateFormat format, String formatStr) {
            super(timestampDeserializer, format, formatStr);
        }

        @Override
        public TimestampDeserializer withFormat(DateFormat df, String p) {
            return new TimestampDeserializer(this, df, p);
        }

        @Override
        public Timestamp deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            java.util.Date d = _parseDate(p, ctxt);
            // Converted through epoch milliseconds; null stays null.
            return (d == null) ? null : new Timestamp(d.getTime());
        }
    }
}

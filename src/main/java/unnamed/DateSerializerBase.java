package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for serializers that write out Date/Time values as JSON strings or numbers.
 *
 * @param <T> Type of value to serialize
 */
public abstract class DateSerializerBase<T> extends StdScalarSerializer<T>
    implements ContextualSerializer {

  /**
   * Flag for <code>SerializationFeature.WRITE_DATES_AS_TIMESTAMPS</code> if defined
   * for this instance; null if not.
   */
  public final Boolean useTimestamp;

  /**
   * Object that knows how to format Date/time values, if any. Null if just standard
   * ISO-8601 format is used.
   */
  public final DateFormat formatter;

  /**
   * Holds a reusable copy of the formatter; a fresh clone is made while it is in use.
   */
  public final AtomicReference<DateFormat> sharedFormat;

  /**
   * Main constructor
   */
  public DateSerializerBase(final Class<T> handledType,
      final Boolean useTimestamp, final DateFormat customFormat) {
    super(handledType);
    this.useTimestamp = useTimestamp;
    formatter = customFormat;
    // A shared slot exists only when a custom formatter is given. _serializeAsString touches it
    // only in that case.
    sharedFormat = (customFormat == null) ? null : new AtomicReference<>();
  }

  @Override
  public JsonSerializer<?> createContextual(final SerializerProvider serializers,
      final BeanProperty property) throws JsonMappingException {
    JsonFormat.Shape shape;
    final JsonFormat.Value format = findFormatOverrides(serializers, property, handledType());

    if (format == null) {
      return this;
    }
    shape = format.getShape();

    // simple case first: serialize as numeric timestamp?
    if (shape.isNumeric()) {
      // A numeric shape forces timestamps and drops any pattern or custom formatter.
      return withFormat(Boolean.TRUE, null);
    }

    // First: custom pattern will override things
    if (format.hasPattern()) {
      // A pattern takes precedence over a plain locale or zone change. A missing locale or zone
      // falls back to the provider's.
      final Locale locale = format.hasLocale() ? format.getLocale() : serializers.getLocale();
      final SimpleDateFormat df = new SimpleDateFormat(format.getPattern(), locale);
      final TimeZone tz = format.hasTimeZone() ? format.getTimeZone() : serializers.getTimeZone();
      df.setTimeZone(tz);
      return withFormat(Boolean.FALSE, df);
    }

    // Otherwise, need one of these changes:
    final boolean hasLocale = format.hasLocale();
    final boolean hasTZ = format.hasTimeZone();
    final boolean asString = (shape == JsonFormat.Shape.STRING);

    // Nothing differs from the defaults, so this instance is reused.
    if (!hasLocale && !hasTZ && !asString) {
      return this;
    }

    final DateFormat df0 = serializers.getConfig().getDateFormat();

    // The wrapper can change locale and zone itself, without the pattern copy below.
    if (df0 instanceof StdDateFormat) {
      StdDateFormat df = (StdDateFormat) df0;
      if (format.hasLocale()) {
        df = df.withLocale(format.getLocale());
      }
      if (format.hasTimeZone()) {
        df = df.withTimeZone(format.getTimeZone());
      }
      return withFormat(Boolean.FALSE, df);
    }
    if (!(df0 instanceof SimpleDateFormat)) {
      serializers.reportBadDefinition(handledType(), String.format(
          "Configured `DateFormat` (%s) not a `SimpleDateFormat`; cannot configure `Locale` or `TimeZone`",
          df0.getClass().getName()));
    }
    final SimpleDateFormat df = (SimpleDateFormat) df0;

    SimpleDateFormat newDf;
    if (hasLocale) {
      // No way to change `Locale` of an existing instance; must re-create completely:
      newDf = new SimpleDateFormat(df.toPattern(), format.getLocale());
    } else {
      // Cloning keeps setTimeZone below from altering the configured shared format.
      newDf = (SimpleDateFormat) df.clone();
    }

    final TimeZone newTz = format.getTimeZone();
    // The zone is set only when one is given and it differs from the current one.
    final boolean changeTZ = !(newTz == null) && !newTz.equals(newDf.getTimeZone());
    if (changeTZ) {
      newDf.setTimeZone(newTz);
    }

    return withFormat(Boolean.FALSE, newDf);
  }

  public abstract DateSerializerBase<T> withFormat(Boolean timestamp,
      DateFormat customFormat);

  /**
   * An explicit flag wins. A custom formatter means never timestamps. Only otherwise does the
   * provider feature decide, which is the one case needing a provider.
   */
  public boolean _asTimestamp(final SerializerProvider provider) {
    if (useTimestamp != null) {
      return useTimestamp.booleanValue();
    }
    if (formatter == null) {
      if (provider == null) {
        throw new IllegalArgumentException("Null SerializerProvider passed for "
            + handledType().getName());
      }
      return provider.isEnabled(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
    }
    return false;
  }

  public void _serializeAsString(final Date value, final JsonGenerator g,
      final SerializerProvider provider)
      throws IOException {
    if (formatter == null) {
      provider.defaultSerializeDateValue(value, g);
    } else {
      // Otherwise, need to get a clone, for thread-safety (alas)
      final DateFormat f = sharedFormat.getAndSet(null);
      DateFormat df = (f == null) ? (DateFormat) formatter.clone() : f;
      g.writeString(df.format(value));
      sharedFormat.compareAndSet(null, df);
    }
  }

  @Override
  public boolean isEmpty(final SerializerProvider serializers, final T value) {
    // Date values never count as empty.
    return false;
  }
}

/*
 * Base for read-only views of one date-time field at one instant. Subclasses supply the field and
 * the millis, and every getter evaluates that field at those millis. Equality and hashing combine
 * the current value, the field type and the chronology, so getChronology must be overridden before
 * instances are compared or put in hash collections.
 */
package unnamed;

import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.field.FieldUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * ReadableInstantFieldProperty 只读实例属性类
 */
public abstract class ReadableInstantFieldProperty implements Serializable {

	/**
	 * Serialization version.
	 */
	private static final long serialVersionUID = 1971226328211649661L;

	/**
	 * 日期时间字段
	 *
	 * @return field
	 */
	public abstract DateTimeField getField();

	/**
	 * 值
	 *
	 * @return value
	 */
	public int getValue() {
		// Recomputed on every call; nothing is cached.
		return getField().get(getMillis());
	}

	/**
	 * 获取文本值
	 *
	 * @return String
	 */
	public String getAsText(Locale locale) {
		return getField().getAsText(getMillis(), locale);
	}

	/**
	 * 获取短文本值
	 *
	 * @return String
	 */
	public String getAsShortText(Locale locale) {
		return getField().getAsShortText(getMillis(), locale);
	}

	/**
	 * 子类需覆盖此方法
	 */
	public ChronologyBase getChronology() {
		// equals and hashCode both call this, so a subclass that does not override it gets
		// UnsupportedOperationException from hashCode, and from equals once value and type match.
		throw new UnsupportedOperationException("The method getChronology() was added in v1.4 and needs to be implemented by subclasses of AbstractReadableInstantFieldProperty");
	}

	/**
	 * 获取时间毫秒数
	 *
	 * @return long
	 */
	public abstract long getMillis();

	/**
	 * 是否与另一个对象相等
	 *
	 * @param object 要比较的对象
	 * @return boolean
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ReadableInstantFieldProperty)) {
			return false;
		}

		ReadableInstantFieldProperty other = (ReadableInstantFieldProperty) object;
		// Compares values, not instants: for a year field, two dates in 2020 with the same type
		// and chronology compare equal. The && chain skips the chronology lookup when value or
		// type already differ.
		return (getValue() == other.getValue() &&
				getFieldType().equals(other.getFieldType()) &&
				FieldUtils.equals(getChronology(), other.getChronology()));
	}

	/**
	 * 获取此属性支持的字段类型
	 *
	 * @return DateTimeFieldType
	 */
	public DateTimeFieldType getFieldType() {
		return getField().getType();
	}

	/**
	 * 获取文本值的最大长度
	 *
	 * @return int
	 */
	public int getMaximumTextLength(Locale locale) {
		return getField().getMaximumTextLength(locale);
	}

	/**
	 * 获取此属性支持的最大值
	 *
	 * @return int
	 */
	public int getMaximumValue() {
		return getField().getMaximumValue();
	}

	/**
	 * 数字哈希码
	 *
	 * @return int
	 */
	@Override
	public int hashCode() {
		// For example, a value of 3 contributes 51, which is added to the type and chronology
		// hashes; equal properties share all three parts, so they hash alike.
		return getValue() * 17 + getFieldType().hashCode() + getChronology().hashCode();
	}

	/**
	 * 获取此属性支持的最小值
	 *
	 * @return int
	 */
	public int getMinimumValue() {
		return getField().getMinimumValue();
	}

	/**
	 * 字段名字
	 *
	 * @return name
	 */
	public String getName() {
		return getField().getName();
	}

	@Override
	public String toString() {
		// A field named year prints as Property[year].
		return "Property[" + getName() + "]";
	}

}

/*
 * Maps each constant of an enum to a precompiled serialized name, kept in an array indexed by
 * ordinal. construct reads the constants, asks the config's annotation introspector for explicit
 * names, falls back to each constant's own name where none is given, and compiles every name
 * through the config; serializedValueFor then reads the entry for a key by its ordinal.
 */
package unnamed;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.util.ClassUtil;

import java.io.Serializable;

/**
 * 枚举常量按序号对应的序列化名称
 */
public final class EnumValues implements Serializable{

	private static final long serialVersionUID =1;

	public final Class<Enum<?>> _enumClass;

	public final SerializableString[] values;


	public EnumValues(Class<Enum<?>> enumClass, SerializableString[] values)
	{
		_enumClass = enumClass;
		Enum<?>[] econsts = enumClass.getEnumConstants();
		this.values = values;
	}

	public static EnumValues construct(MapperConfig<?> config,
			Class<Enum<?>> enumClass)
	{
		Class cls = ClassUtil.findEnumType(enumClass);

		// and stringify if we can see one
		Enum<?>[] values = (Enum<?>[]) cls.getEnumConstants();
		if (values == null) { // not an enum
			throw new IllegalArgumentException("Cannot determine enum constants for Class "+enumClass.getName());
		}
		// The introspector gets a fresh array of nulls, one slot per constant; a slot still null
		// afterwards means no explicit name was found, which the loop below handles.
		String[] names = config.getAnnotationIntrospector().findEnumValues(cls, values, new String[values.length]);
		SerializableString[] textual = new SerializableString[values.length];
		for (int i = 0, len = values.length; i < len; ++i) {
			Enum<?> en = values[i];
			String name = names[i];
			if (name == null) {
				name = en.name();
			}
			// Stored by ordinal rather than by loop position, so serializedValueFor can index
			// directly: a constant with ordinal 2 has its compiled name in textual[2].
			textual[en.ordinal()] = config.compileString(name);
		}
		return new EnumValues(enumClass, textual);
	}


	public Class<Enum<?>> getEnumClass() { return _enumClass; }

	/*
	 /**********************************************************************
	 /* Public API
	 /**********************************************************************
	 */

	public SerializableString serializedValueFor(Enum<?> key) {
		// The array holds one entry per constant, so a key of the same enum indexes it directly.
		return values[key.ordinal()];
	}

}

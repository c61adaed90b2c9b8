package unnamed;

import java.io.Serializable;

/**
 * 枚举常量按序号对应的序列化名称
 */
public final class EnumValues implements Serializable{

	private static final long serialVersionUID =1;

	public final Class<Enum<?>> _enumClass;

	public final l00[] values;


	public EnumValues(Class<Enum<?>> enumClass, l00[] values)
	{
		_enumClass = enumClass;
		Enum<?>[] econsts = enumClass.getEnumConstants();
		this.values = values;
	}

	public static EnumValues construct(r30<?> config,
			Class<Enum<?>> enumClass)
	{
		Class cls = qe0.q(enumClass);

		// and stringify if we can see one
		Enum<?>[] values = (Enum<?>[]) cls.getEnumConstants();
		// getEnumConstants returns null for a class that is not an enum.
		if (values == null) { // not an enum
			throw new IllegalArgumentException("Cannot determine enum constants for Class "+enumClass.getName());
		}
		String[] names = config.g().n(cls, values, new String[values.length]);
		l00[] textual = new l00[values.length];
		for (int i = 0, len = values.length; i < len; ++i) {
			Enum<?> en = values[i];
			String name = names[i];
			// Constants left without a name by n fall back to their own name().
			if (name == null) {
				name = en.name();
			}
			// Entries are stored by ordinal, not by loop position, so serializedValueFor can index
			// with key.ordinal().
			textual[en.ordinal()] = config.d(name);
		}
		return new EnumValues(enumClass, textual);
	}


	public Class<Enum<?>> getEnumClass() { return _enumClass; }

	/*
	 /**********************************************************************
	 /* Public API
	 /**********************************************************************
	 */

	public l00 serializedValueFor(Enum<?> key) {
		// values needs one entry per constant of the key's enum, or the ordinal falls outside the
		// array.
		return values[key.ordinal()];
	}

}

package unnamed;

import java.util.logging.Logger;

/**
 * The implementation is accessed only through a dynamically loaded subclass.
 */
public abstract class Java7Support
{
	/**
	 * Non-null if the implementation class could be loaded; otherwise null
	 */
	public final static Java7Support INSTANCE;
	static {
		// The implementation is loaded by name at runtime.
		Java7Support impl;
		try {
			Class<?> cls = Class.forName("q70");
			impl = (Java7Support) Instantiator.newInstance(cls, false);
		} catch (Throwable e) {
			Logger.getLogger(Java7Support.class.getName()).warning("Unable to load JDK7 types (annotations, java.nio.file.Path): no Java7 support added");
			impl = null;
		}
		INSTANCE = impl;
	}
	
	public static Java7Support getInstance() {
		return INSTANCE;
	}

	public abstract Boolean hasIgnoreMarker(final AnnotatedElement m);
	public abstract Boolean hasRequiredMarker(final AnnotatedElement m);

    public abstract ValueDeserializer<?> findDeserializer(Class<?> rawType);

	public abstract TypeResolver findIntrospector(AnnotatedMember src);

	public abstract ValueSerializer<?> findSerializer(Class<?> rawType);
}

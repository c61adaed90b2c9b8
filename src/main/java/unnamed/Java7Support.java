/*
 * Holds an optional implementation of JDK 7-specific Jackson hooks, created once by reflection
 * when the class initializes. If the named class cannot be loaded or instantiated, a warning is
 * logged and both INSTANCE and getInstance() yield null, so callers must check for null. The
 * abstract methods answer ignore and required markers, deserializers, serializers and property
 * names.
 */
package unnamed;

import java.lang.reflect.AnnotatedElement;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.JsonSerializer;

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
		Java7Support impl;
		// Catching Throwable makes a missing class or linkage error turn the feature off instead
		// of failing class initialization.
		try {
			Class<?> cls = Class.forName("q70");
			impl = (Java7Support) ClassUtil.createInstance(cls, false);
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

    public abstract JsonDeserializer<?> findDeserializer(Class<?> rawType);

	public abstract PropertyName findIntrospector(AnnotatedMember src);

	public abstract JsonSerializer<?> findSerializer(Class<?> rawType);
}

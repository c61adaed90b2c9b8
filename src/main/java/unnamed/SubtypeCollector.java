package unnamed;

import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.AnnotatedClassResolver;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Standard {@link TypeCollectorBase} implementation that uses
 * annotation-provided information (along with optionally explicitly
 * registered subtypes) for collecting subtype information.
 */
public class SubtypeCollector extends TypeCollectorBase implements Serializable {
	private static final long serialVersionUID = 1L;

	public LinkedHashSet<NamedType> registeredSubtypes;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Collection<NamedType> collectSubtypes(final MapperConfig<?> config, AnnotatedClass baseType) {
		AnnotationIntrospector intr = config.getAnnotationIntrospector();
		HashMap<NamedType, NamedType> collectedSubtypes = new HashMap<NamedType, NamedType>();

		if (this.registeredSubtypes != null) {
			Class<?> rawBase = baseType.getRawType();

			for (NamedType subtype : this.registeredSubtypes) {
				// is it a subtype of root type?
				if (rawBase.isAssignableFrom(subtype.getType())) {
					// yes, treat like explicitly annotated:
					AnnotatedClass curr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, subtype.getType());
					this.collectType(curr, subtype, config, intr, collectedSubtypes);
				}
			}
		}

		// then add the root type itself
		NamedType rootType = new NamedType(baseType.getRawType(), null);
		this.collectType(baseType, rootType, config, intr, collectedSubtypes);
		return new ArrayList(collectedSubtypes.values());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Collection<NamedType> collectSubtypes(MapperConfig<?> config, AnnotatedMember baseType, JavaType annotated) {
		AnnotationIntrospector intr = config.getAnnotationIntrospector();
		// A null annotated type means the member's own raw type is used as the base.
		Class<?> rawBase = (annotated == null ? baseType.getRawType() : annotated.getRawClass());
		HashMap<NamedType, NamedType> collectedSubtypes = new HashMap<NamedType, NamedType>();

		// start with registered subtypes (which have precedence)
		if (this.registeredSubtypes != null) {
			for (NamedType subtype : this.registeredSubtypes) {
				// is it a subtype of root type?
				if (rawBase.isAssignableFrom(subtype.getType())) {
					// yes, treat like explicitly annotated:
					AnnotatedClass curr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, subtype.getType());
					this.collectType(curr, subtype, config, intr, collectedSubtypes);
				}
			}
		}

		// and then check subtypes defined via annotations
		if (baseType != null) {
			Collection<NamedType> st = intr.findSubtypes(baseType);

			if (st != null) {
				for (NamedType subtype : st) {
					AnnotatedClass curr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, subtype.getType());
					this.collectType(curr, subtype, config, intr, collectedSubtypes);
				}
			}
		}

		// and finally root class, if we got this far
		NamedType rootType = new NamedType(rawBase, null); // root always nameless
		AnnotatedClass baseType2 = AnnotatedClassResolver.resolveWithoutSuperTypes(config, rawBase);
		this.collectType(baseType2, rootType, config, intr, collectedSubtypes);
		return new ArrayList(collectedSubtypes.values());
	}

	@Override
	public Collection<NamedType> collectNamedSubtypes(MapperConfig<?> config, AnnotatedClass baseType) {
		Class<?> rawBase = baseType.getRawType();
		Set<Class<?>> seenSubtypes = new HashSet<Class<?>>();
		Map<String, NamedType> collectedSubtypes = new LinkedHashMap<String, NamedType>();

		// root type first
		NamedType rootType = new NamedType(rawBase, null);

		// The root is collected first. A registered or annotated type with the same name,
		// processed later, replaces it, since the last put per name wins.
		this.collectNamedType(baseType, rootType, config, seenSubtypes, collectedSubtypes);

		// Then explicitly registered subtypes
		if (this.registeredSubtypes != null) {
			for (NamedType subtype : this.registeredSubtypes) {
				// is it a subtype of root type?
				if (rawBase.isAssignableFrom(subtype.getType())) {
					// yes, treat like explicitly annotated:
					AnnotatedClass curr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, subtype.getType());
					this.collectNamedType(curr, subtype, config, seenSubtypes, collectedSubtypes);
				}
			}
		}

		return this.buildResult(rawBase, seenSubtypes, collectedSubtypes);
	}

	@Override
	public Collection<NamedType> collectNamedSubtypes(MapperConfig<?> config, AnnotatedMember baseType, JavaType annotated) {
		AnnotationIntrospector intr = config.getAnnotationIntrospector();
		// annotated must not be null here, because the base comes only from it.
		Class<?> rawBase = annotated.getRawClass();
		Set<Class<?>> seenSubtypes = new HashSet<Class<?>>();
		Map<String, NamedType> collectedSubtypes = new LinkedHashMap<String, NamedType>();

		// start with the root type
		NamedType rootType = new NamedType(rawBase, null);
		AnnotatedClass baseTypeNorm = AnnotatedClassResolver.resolveWithoutSuperTypes(config, rawBase);

		this.collectNamedType(baseTypeNorm, rootType, config, seenSubtypes, collectedSubtypes);

		// Then from annotations
		if (baseType != null) {
			Collection<NamedType> st = intr.findSubtypes(baseType);

			if (st != null) {
				for (NamedType nt : st) {
					AnnotatedClass basePlusCurr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, nt.getType());
					this.collectNamedType(basePlusCurr, nt, config, seenSubtypes, collectedSubtypes);
				}
			}
		}

		// and finally explicit registration (which has precedence over other
		// sources)
		if (this.registeredSubtypes != null) {
			for (NamedType subtype : this.registeredSubtypes) {
				// is it a subtype of root type?
				if (rawBase.isAssignableFrom(subtype.getType())) {
					// yes, treat like explicitly annotated:
					AnnotatedClass basePlusCurr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, subtype.getType());
					// Registered subtypes run last, so for equal names they overwrite entries from
					// annotations.
					this.collectNamedType(basePlusCurr, subtype, config, seenSubtypes, collectedSubtypes);
				}
			}
		}

		return this.buildResult(rawBase, seenSubtypes, collectedSubtypes);
	}

	/**
	 * Method called to collect information about given type; where type may
	 * actually be the root type (passed typically), or a subtype. Its subtypes
	 * are collected recursively.
	 */
	public void collectType(AnnotatedClass type, NamedType currentType, MapperConfig<?> config, AnnotationIntrospector intr,
			HashMap<NamedType, NamedType> collectedSubtypes) {
		// First: there may be a name for this type
		if (!currentType.hasName()) {
			// A name is looked up in annotations only when the incoming NamedType has none, so an
			// explicit name always wins.
			String name = intr.findTypeName(type);

			if (name != null) {
				currentType = new NamedType(currentType.getType(), name);
			}
		}

		// And then see if we already know it?
		if (collectedSubtypes.containsKey(currentType)) {
			// (second: already had one with more info?)
			if (currentType.hasName() && !collectedSubtypes.get(currentType).hasName()) {
				// HashMap.put on an existing key keeps the old key but replaces the value, so
				// values() yields the named entry.
				collectedSubtypes.put(currentType, currentType);
			}

			// already processed, including its subtypes
			return;
		}

		// otherwise let's add and process subtypes
		collectedSubtypes.put(currentType, currentType);

		Collection<NamedType> st = intr.findSubtypes(type);

		if ((st != null) && !st.isEmpty()) {
			for (NamedType subtype : st) {
				AnnotatedClass curr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, subtype.getType());

				this.collectType(curr, subtype, config, intr, collectedSubtypes);
			}
		}
	}

	public void collectNamedType(AnnotatedClass type, NamedType currentType, MapperConfig<?> config, Set<Class<?>> seenSubtypes,
			Map<String, NamedType> collectedSubtypes) {
		AnnotationIntrospector intr = config.getAnnotationIntrospector();

		// First: there may be a name for this type
		if (!currentType.hasName()) {
			String name = intr.findTypeName(type);

			if (name != null) {
				currentType = new NamedType(currentType.getType(), name);
			}
		}

		// A named type is recorded even if its class was already seen, so one class can appear
		// under several names.
		if (currentType.hasName()) {
			// a named type replaces any earlier one with the same name
			collectedSubtypes.put(currentType.getName(), currentType);
		}

		// And then see if we already know it?
		if (!seenSubtypes.add(currentType.getType())) {
			return;
		}

		Collection<NamedType> st = intr.findSubtypes(type);

		if ((st != null) && !st.isEmpty()) {
			for (NamedType subtype : st) {
				AnnotatedClass curr = AnnotatedClassResolver.resolveWithoutSuperTypes(config, subtype.getType());
				this.collectNamedType(curr, subtype, config, seenSubtypes, collectedSubtypes);
			}
		}
	}

	/**
	 * Method that takes collected information and merges it into a List that can
	 * simply be returned to the caller.
	 */
	public Collection<NamedType> buildResult(Class<?> rawBase, Set<Class<?>> seenSubtypes, Map<String, NamedType> collectedSubtypes) {
		// now we have all info we need; let's just flatten it all
		ArrayList<NamedType> result = new ArrayList<NamedType>(collectedSubtypes.values());

		// add the seen types that got no name
		for (NamedType curr : collectedSubtypes.values()) {
			seenSubtypes.remove(curr.getType());
		}

		for (Class<?> leftOut : seenSubtypes) {
			// skip the root type if it is abstract
			if ((leftOut == rawBase) && Modifier.isAbstract(leftOut.getModifiers())) {
				continue;
			}
			result.add(new NamedType(leftOut));
		}

		return result;
	}
}

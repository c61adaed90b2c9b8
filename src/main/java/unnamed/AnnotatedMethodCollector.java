package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges methods of a type, its listed types and their mix-ins into a MethodTable keyed by
 * MethodKey. The first annotation found for a key wins.
 */
public class AnnotatedMethodCollector extends AnnotationScanner
{
    public final ClassIntrospector.MixInResolver methodFilter;

    public AnnotatedMethodCollector(ValueBase b, ClassIntrospector.MixInResolver methodFilter)
    {
        super(b);
        // The filter is dropped whenever b is null.
        this.methodFilter = (b == null) ? null : methodFilter;
    }

    public static MethodTable collect(ValueBase ai,
            ObjectAdapterFactory ts, ClassIntrospector.MixInResolver methodFilter, ResolverContext b,
            Annotated mainType, List<Annotated> mixins, Class<?> typesNeedingFiltering) {
        return new AnnotatedMethodCollector(ai, methodFilter).build(b, ts, mainType, mixins, typesNeedingFiltering);
    }

    /**
     * Method called to collect method information from a class, possibly
     * augmented by a mix-in overrides
     */
    public final void collectDeclared(ObjectAdapterFactory factory, Class<?> type, Map<MethodKey, MethodEntry> methods, Class<?> mixInCls)
    {
        if (mixInCls != null) { // add mix-in annotations first (overrides)
        	collectInherited(factory, type, methods, mixInCls);
        }
        if (type == null) { // just so we don't have to check for nulls later on
            return;
        }
        for (Method m : ClassUtil.getClassMethods(type)) {
            if (!isCollectable(m)) {
                continue;
            }
            MethodKey key = new MethodKey(m);
            MethodEntry entry = methods.get(key);
            if (entry == null) {
                // Without an introspector, annotations are not read and each entry gets an empty
                // set.
                Annotations curr = introspector == null ? Annotations.empty() : createFrom(m.getDeclaredAnnotations());
                entry = new MethodEntry(factory, m, curr);
                methods.put(key, entry);
            } else {
                // already had, need to add missing annotations (only missing annotations, earlier take precedence)
                if (introspector != null) {
                    entry.annotations = addIfAbsent(entry.annotations, m.getDeclaredAnnotations());
                }
                // An entry created from a mix-in has no method, and the first real method found
                // fills it.
                if (entry.method == null) {
                    entry.method = m; // as fallback
                } else if (Modifier.isAbstract(entry.method.getModifiers())) {
                    // Otherwise let's have rule that non-abstract methods are what we want
                    if (!Modifier.isAbstract(m.getModifiers())) {
                        entry.method = m; // as fallback
                        // The factory is replaced along with the method, so the two stay paired.
                        entry.factory = factory;
                    }
                }
            }
        }
    }

    /**
     * Collects annotations from the mix-in class and its supertypes (up to
     * {@code type}); keys not seen yet get an entry without a method.
     */
    public void collectInherited(ObjectAdapterFactory factory,
            Class<?> type, Map<MethodKey, MethodEntry> methods, Class<?> mixInCls)
    {
        // No need for any of this, if annotations are not picked up
        if (introspector == null) {
            return;
        }
        // Only declared methods are read for each class that findSuperTypes returns for the
        // mix-in.
        for (Class<?> cls : ClassUtil.findSuperTypes(mixInCls, type, true)) {
            for (Method m : ClassUtil.getDeclaredMethods(cls)) {
                if (!isCollectable(m)) {
                    continue;
                }
                MethodKey key = new MethodKey(m);
                MethodEntry entry = methods.get(key);
                Annotation[] anns = m.getDeclaredAnnotations();
                if (entry == null) { // no entry yet; need to add
                    methods.put(key, new MethodEntry(factory, null, createFrom(anns)));
                } else {
                    entry.annotations = addIfAbsent(entry.annotations, anns);
                }
            }
        }
    }

    public final boolean isCollectable(Method m)
    {
        // Static, synthetic and bridge methods, and methods taking more than two parameters, are
        // not collected.
        if (Modifier.isStatic(m.getModifiers())
                || m.isSynthetic() || m.isBridge()
                || m.getParameterTypes().length > 2) {
            return false;
        }
        return true;
    }

    public MethodTable build(ResolverContext b, ObjectAdapterFactory ts,
            Annotated mainType, List<Annotated> mixins,
            Class<?> typesNeedingFiltering)
    {
        // first: methods from the class itself
        Map<MethodKey, MethodEntry> methods = new LinkedHashMap<>();
        // typesNeedingFiltering serves as the mix-in of the main type.
        collectDeclared(ts, mainType.getRawType(), methods, typesNeedingFiltering);

        // The main type is collected first, then each listed type in order. Earlier annotations
        // win, and a later method replaces the kept one only when the kept one is abstract and the
        // later one is not.
        for (Annotated ct : mixins) {
            Class<?> ctype = ct.getRawType(),
                     newType = methodFilter == null ? null : methodFilter.findMixInClassFor(ctype);

            ObjectAdapterFactory f = new ObjectAdapterFactory.Basic(b, ct.getType());
            collectDeclared(f, ctype, methods, newType);
        }

        // The Object mix-in adds annotations to keys already present and creates method-less
        // entries for new keys.
        boolean collectAnnotations = false;
        Class<?> additionalObjectMixIn = null;
        if( methodFilter != null ){
            additionalObjectMixIn = methodFilter.findMixInClassFor(Object.class);
            if( additionalObjectMixIn != null ){
                collectAnnotations = true;
                collectInherited(ts, mainType.getRawType(), methods, additionalObjectMixIn);
            }
        }
        // With an Object mix-in, bind hashCode() entries to Object's own method
        if( collectAnnotations && introspector != null && !methods.isEmpty() ){
            for( Map.Entry<MethodKey, MethodEntry> mapEntry: methods.entrySet() ){
                MethodKey key = mapEntry.getKey();
                String name = key.getName();
                if( "hashCode".equals(name) && 0 == key.getParameterCount() ) {
                    try {
                        // Object declares hashCode(). Any exception leaves the entry as it was.
                        Method m = Object.class.getDeclaredMethod(name);
                        if( m != null ){
                            MethodEntry en = mapEntry.getValue();
                            en.annotations = addIfAbsent(en.annotations, m.getDeclaredAnnotations());
                            en.method = m;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (methods.isEmpty()) {
            return new MethodTable();
        }
        Map<MethodKey, AnnotatedMethod> actual = new LinkedHashMap<>(methods.size());
        for (Map.Entry<MethodKey, MethodEntry> en : methods.entrySet()) {
            MethodEntry me = en.getValue();
            AnnotatedMethod annMethod = me.toAnnotatedMethod();
            // Entries that hold only mix-in annotations and no method are dropped here.
            if (annMethod != null) {
                actual.put(en.getKey(), annMethod);
            }
        }
        return new MethodTable(actual);
    }

    /*
    /**********************************************************************
    /* Helper classes
    /**********************************************************************
     */

    /**
     * Holds the method, its annotations and the factory for one method key
     * while methods are being collected.
     */
    public final static class MethodEntry
    {
        public ObjectAdapterFactory factory;
        public Method method;
        public Annotations annotations;

        public MethodEntry(ObjectAdapterFactory f, Method m, Annotations anns) {
            this.factory = f;
            this.method = m;
            this.annotations = anns;
        }

        public AnnotatedMethod toAnnotatedMethod() {
            if (method == null) { // can be if we only found annotations
                return null;
            }
            return new AnnotatedMethod(factory, method, annotations.asCollector(), null);
        }
    }
    
}

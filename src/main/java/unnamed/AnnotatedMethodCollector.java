package unnamed;

import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.introspect.AnnotationCollector;
import com.fasterxml.jackson.databind.introspect.ClassIntrospector;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.introspect.MemberKey;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges methods of a type, its listed types and their mix-ins into a MethodTable keyed by
 * MemberKey. The first annotation found for a key wins.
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
            ObjectAdapterFactory ts, ClassIntrospector.MixInResolver methodFilter, TypeFactory b,
            JavaType mainType, List<JavaType> mixins, Class<?> typesNeedingFiltering) {
        return new AnnotatedMethodCollector(ai, methodFilter).build(b, ts, mainType, mixins, typesNeedingFiltering);
    }

    /**
     * Method called to collect method information from a class, possibly
     * augmented by a mix-in overrides
     */
    public final void collectDeclared(ObjectAdapterFactory factory, Class<?> type, Map<MemberKey, MethodEntry> methods, Class<?> mixInCls)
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
            MemberKey key = new MemberKey(m);
            MethodEntry entry = methods.get(key);
            if (entry == null) {
                // Without an inspector, annotations are not read and each entry gets an empty
                // set.
                AnnotationCollector curr = inspector == null ? AnnotationCollector.emptyCollector() : createFrom(m.getDeclaredAnnotations());
                entry = new MethodEntry(factory, m, curr);
                methods.put(key, entry);
            } else {
                // already had, need to add missing annotations (only missing annotations, earlier take precedence)
                if (inspector != null) {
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
            Class<?> type, Map<MemberKey, MethodEntry> methods, Class<?> mixInCls)
    {
        // No need for any of this, if annotations are not picked up
        if (inspector == null) {
            return;
        }
        // Only declared methods are read for each class that findSuperTypes returns for the
        // mix-in.
        for (Class<?> cls : ClassUtil.findRawSuperTypes(mixInCls, type, true)) {
            for (Method m : ClassUtil.getDeclaredMethods(cls)) {
                if (!isCollectable(m)) {
                    continue;
                }
                MemberKey key = new MemberKey(m);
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

    public MethodTable build(TypeFactory b, ObjectAdapterFactory ts,
            JavaType mainType, List<JavaType> mixins,
            Class<?> typesNeedingFiltering)
    {
        // first: methods from the class itself
        Map<MemberKey, MethodEntry> methods = new LinkedHashMap<>();
        // typesNeedingFiltering serves as the mix-in of the main type.
        collectDeclared(ts, mainType.getRawClass(), methods, typesNeedingFiltering);

        // The main type is collected first, then each listed type in order. Earlier annotations
        // win, and a later method replaces the kept one only when the kept one is abstract and the
        // later one is not.
        for (JavaType ct : mixins) {
            Class<?> ctype = ct.getRawClass(),
                     newType = methodFilter == null ? null : methodFilter.findMixInClassFor(ctype);

            ObjectAdapterFactory f = new ObjectAdapterFactory.Basic(b, ct.getBindings());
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
                collectInherited(ts, mainType.getRawClass(), methods, additionalObjectMixIn);
            }
        }
        // With an Object mix-in, bind hashCode() entries to Object's own method
        if( collectAnnotations && inspector != null && !methods.isEmpty() ){
            for( Map.Entry<MemberKey, MethodEntry> mapEntry: methods.entrySet() ){
                MemberKey key = mapEntry.getKey();
                String name = key.getName();
                if( "hashCode".equals(name) && 0 == key.argCount() ) {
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
        Map<MemberKey, AnnotatedMethod> actual = new LinkedHashMap<>(methods.size());
        for (Map.Entry<MemberKey, MethodEntry> en : methods.entrySet()) {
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
        public AnnotationCollector annotations;

        public MethodEntry(ObjectAdapterFactory f, Method m, AnnotationCollector anns) {
            this.factory = f;
            this.method = m;
            this.annotations = anns;
        }

        public AnnotatedMethod toAnnotatedMethod() {
            if (method == null) { // can be if we only found annotations
                return null;
            }
            return new AnnotatedMethod(factory, method, annotations.asAnnotationMap(), null);
        }
    }
    
}

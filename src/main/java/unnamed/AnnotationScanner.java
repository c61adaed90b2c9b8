/*
 * Builds Jackson annotation collectors from arrays of annotations. Any annotation the inspector
 * reports as meta-annotated is expanded into the annotations declared on its annotation type. Each
 * addOrOverride call returns a possibly new collector, so every step reassigns the running
 * collector and the last one is returned. addInheritedMetaAnnotations, used when building or
 * merging, lets plain meta-annotations override entries already present, while addMetaAnnotations,
 * used by addIfAbsent, never replaces an existing entry.
 */
package unnamed;

import com.fasterxml.jackson.databind.introspect.AnnotationCollector;
import com.fasterxml.jackson.databind.introspect.AnnotationMap;
import com.fasterxml.jackson.databind.util.ClassUtil;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

public class AnnotationScanner {
    public static final AnnotationMap[] emptyItems = {};
    public static final Annotation[] emptyAnnotations = new Annotation[0];

    public final ValueBase inspector;

    public AnnotationScanner(ValueBase insp) {
        inspector = insp;
    }

    public static AnnotationMap create() {
        return new AnnotationMap();
    }

    /**
     * Returns one fresh, empty map per slot, so size 3 gives three distinct maps; size 0 returns
     * the shared empty array.
     */
    public static AnnotationMap[] createArray(int size) {
        if (size == 0) {
            return emptyItems;
        }
        AnnotationMap[] items = new AnnotationMap[size];
        for (int i = 0; i < size; ++i) {
            items[i] = create();
        }
        return items;
    }

    /**
     * Filters out the JDK markers that describe an annotation type itself, so expansion does not
     * copy them onto the annotated element.
     */
    public static final boolean isMetaAnnotation(Annotation ann) {
        return (ann instanceof Target)
                || (ann instanceof Retention);
    }

    /*
    /**********************************************************
    /* API: constructing instances
    /**********************************************************
     */

    public final AnnotationCollector addAnnotations(AnnotationCollector main,
            Annotation[] anns)
    {
        for (Annotation ann : anns) {
            main = main.addOrOverride(ann);
            if (inspector.isMetaAnnotated(ann)) {
                main = addInheritedMetaAnnotations(main, ann);
            }
        }
        return main;
    }

    /**
     * Runs the same loop as addAnnotations but starts from Jackson's empty collector; an empty
     * array yields that empty collector.
     */
    public final AnnotationCollector createFrom(Annotation[] anns)
    {
        AnnotationCollector main = AnnotationCollector.emptyCollector();
        for (Annotation ann : anns) {
            main = main.addOrOverride(ann);
            if (inspector.isMetaAnnotated(ann)) {
                main = addInheritedMetaAnnotations(main, ann);
            }
        }
        return main;
    }

    public final AnnotationCollector addIfAbsent(AnnotationCollector main, Annotation[] anns)
    {
        // AnnotationCollector already present are kept; only absent ones are added and expanded.
        for (Annotation ann : anns) {
            if (!main.isPresent(ann)) {
                main = main.addOrOverride(ann);
                if (inspector.isMetaAnnotated(ann)) {
                    main = addMetaAnnotations(main, ann);
                }
            }
        }
        return main;
    }

    public final AnnotationCollector addMetaAnnotations(AnnotationCollector main,
            Annotation ann) {
        // Recursion follows only annotations it has just added, so a cycle of annotation types
        // that annotate each other ends once all of them are present.
        for (Annotation metaAnn : ClassUtil.findClassAnnotations(ann.annotationType())) {
            if (!isMetaAnnotation(metaAnn)) {
                if (!main.isPresent(metaAnn)) {
                    main = main.addOrOverride(metaAnn);
                    if (inspector.isMetaAnnotated(metaAnn)) {
                        main = addMetaAnnotations(main, metaAnn);
                    }
                }
            }
        }
        return main;
    }

    public final AnnotationCollector addInheritedMetaAnnotations(AnnotationCollector main,
            Annotation ann) {
        // meta-annotated ones are added once and expanded recursively
        for (Annotation metaAnn : ClassUtil.findClassAnnotations(ann.annotationType())) {
            if (!isMetaAnnotation(metaAnn)) {
                if (inspector.isMetaAnnotated(metaAnn)) {
                    if (!main.isPresent(metaAnn)) {
                        main = main.addOrOverride(metaAnn);
                        main = addInheritedMetaAnnotations(main, metaAnn);
                    }
                } else {
                    // Plain meta-annotations are added even when already present, so one found
                    // deeper in the chain replaces an earlier one of the same type.
                    main = main.addOrOverride(metaAnn);
                }
            }
        }
        return main;
    }
}

package unnamed;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

public class AnnotationScanner {
    /**
     * Returned for every zero-size request, so those callers share this instance.
     */
    public static final AnnotationItem[] emptyItems = {};
    public static final Annotation[] emptyAnnotations = new Annotation[0];

    public final ValueBase inspector;

    public AnnotationScanner(ValueBase insp) {
        inspector = insp;
    }

    public static AnnotationItem create() {
        return new AnnotationItem();
    }

    public static AnnotationItem[] createArray(int size) {
        if (size == 0) {
            return emptyItems;
        }
        AnnotationItem[] items = new AnnotationItem[size];
        for (int i = 0; i < size; ++i) {
            items[i] = create();
        }
        return items;
    }

    /**
     * Target and Retention are never copied in when expanding meta-annotations.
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

    public final Annotations addAnnotations(Annotations main,
            Annotation[] anns)
    {
        // Each annotation is added first, then expanded if the inspector reports it
        // meta-annotated, so the order follows the input array.
        for (Annotation ann : anns) {
            main = main.withAnnotation(ann);
            if (inspector.isMetaAnnotated(ann)) {
                main = addInheritedMetaAnnotations(main, ann);
            }
        }
        return main;
    }

    public final Annotations createFrom(Annotation[] anns)
    {
        Annotations main = Annotations.empty();
        for (Annotation ann : anns) {
            main = main.withAnnotation(ann);
            if (inspector.isMetaAnnotated(ann)) {
                main = addInheritedMetaAnnotations(main, ann);
            }
        }
        return main;
    }

    public final Annotations addIfAbsent(Annotations main, Annotation[] anns)
    {
        // Annotations already present are kept; only absent ones are added and expanded.
        for (Annotation ann : anns) {
            if (!main.hasAnnotation(ann)) {
                main = main.withAnnotation(ann);
                if (inspector.isMetaAnnotated(ann)) {
                    main = addMetaAnnotations(main, ann);
                }
            }
        }
        return main;
    }

    public final Annotations addMetaAnnotations(Annotations main,
            Annotation ann) {
        for (Annotation metaAnn : AnnotationLookup.findClassAnnotations(ann.annotationType())) {
            if (!isMetaAnnotation(metaAnn)) {
                // Here every meta-annotation is added only when absent, unlike the inherited
                // variant.
                if (!main.hasAnnotation(metaAnn)) {
                    main = main.withAnnotation(metaAnn);
                    if (inspector.isMetaAnnotated(metaAnn)) {
                        main = addInheritedMetaAnnotations(main, metaAnn);
                    }
                }
            }
        }
        return main;
    }

    public final Annotations addInheritedMetaAnnotations(Annotations main,
            Annotation ann) {
        // meta-annotated ones are added once and expanded recursively
        for (Annotation metaAnn : AnnotationLookup.findClassAnnotations(ann.annotationType())) {
            if (!isMetaAnnotation(metaAnn)) {
                if (inspector.isMetaAnnotated(metaAnn)) {
                    // This presence check also stops the recursion when annotation types annotate
                    // each other in a cycle.
                    if (!main.hasAnnotation(metaAnn)) {
                        main = main.withAnnotation(metaAnn);
                        main = addInheritedMetaAnnotations(main, metaAnn);
                    }
                } else {
                    // Plain meta-annotations are added without any presence check.
                    main = main.withAnnotation(metaAnn);
                }
            }
        }
        return main;
    }
}

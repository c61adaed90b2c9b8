package unnamed;

import java.lang.annotation.Annotation;

/**
 * Stands for jackson-databind's AnnotationIntrospector under the name EmptyBase, AnnotationScanner
 * and AnnotatedMethodCollector give it. Like the real base class, it treats no annotation as a
 * bundle of others unless a subclass says so.
 */
public abstract class ValueBase {

    public boolean isMetaAnnotated(Annotation ann) {
        return false;
    }
}

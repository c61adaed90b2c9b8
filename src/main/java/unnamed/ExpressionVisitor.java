/*
 * Offers two Jackson type hooks, both returning null by default; the class is abstract but has no
 * abstract methods, so subclasses override either.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.BeanDescription;

public abstract class ExpressionVisitor 
{
    public JavaType visitPrimary(DeserializationConfig config, JavaType value) {
        return null;
    }

    public JavaType visitContext(DeserializationConfig config, BeanDescription ctxt) {
        return null;
    }
}

/*
 * Bean serializer that writes a bean's properties into whatever object is already open, without
 * starting or ending one of its own. Each copy method builds a new instance through a constructor
 * that keeps unwrappingType from its source, so filters and ignored properties can change while
 * the unwrapping setting stays the same. On the typed path, enabling
 * FAIL_ON_UNWRAPPED_TYPE_IDENTIFIERS makes it call prov.n with a message before it writes
 * anything.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.Set;

/**
 * Bean serializer variant that writes the properties of a value without
 * the enclosing object markers.
 */
public class UnwrappingBeanSerializer extends fc0
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final ye0 unwrappingType;

    /*
    /**********************************************************
    /* Construction, initialization
    /**********************************************************
     */

    public UnwrappingBeanSerializer(fc0 src,
            ye0 unwrappingType)

    {
        super(src, unwrappingType);
        this.unwrappingType = unwrappingType;
    }

    @Override
    public fc0 D(Object filterId) {
        // Keeps the current i and passes the new filter id through the three-argument constructor.
        return new UnwrappingBeanSerializer(this, i, filterId);
    }

    @Override
    public fc0 E(Set<String> toIgnore) {
        return new UnwrappingBeanSerializer(this, toIgnore);
    }

    @Override
    public fc0 F(rb0 filterId) {
        return new UnwrappingBeanSerializer(this, filterId);
    }

    /*
    /**********************************************************
    /* Serialization
    /**********************************************************
     */

    @Override
    public final void f(Object bean, c00 gen, z20 prov)
        throws IOException
    {
        gen.s(bean); // deliberately do NOT use WRITE_START_OBJECT / WRITE_END_OBJECT

        // Properties are written by the first branch that applies: when i is set, w with false;
        // otherwise, when g is set, C; otherwise B.
        if (i != null) {
            w(bean, gen, prov, false);
        } else {
            if (g != null) {
                C(bean, gen, prov);
            } else {
                B(bean, gen, prov);
            }
        }
    }

    @Override
    public void g(Object bean, c00 gen, z20 prov,
            e90 typeSer)
         throws IOException
    {
        // With the feature enabled, prov.n receives the message before gen.s or any property is
        // reached.
        if (prov.g0(y20.FAIL_ON_UNWRAPPED_TYPE_IDENTIFIERS)) {
            prov.n(c(), "Unwrapped property requires use of type information: cannot serialize without disabling `SerializationFeature.FAIL_ON_UNWRAPPED_TYPE_IDENTIFIERS`");
        }
        gen.s(bean);

        // Same choice as in f, except that the i branch goes through v and passes typeSer along.
        if (i != null) {
            v(bean, gen, prov, typeSer);
        } else {
            if (g != null) {
                C(bean, gen, prov);
            } else {
                B(bean, gen, prov);
            }
        }
    }

    /*
    /**********************************************************
    /* Struct methods
    /**********************************************************
     */

    @Override
    public o20<Object> h(ye0 unwrapper) {
        // Passes the new unwrapper to the parent constructor and stores it in place of this
        // instance's.
        return new UnwrappingBeanSerializer(this, unwrapper);
    }

    @Override
    public boolean e() { return true; }

    @Override
    public String toString() {
        return "UnwrappingBeanSerializer for "+c().getName();
    }

    @Override
    public fc0 y() {
        return this;
    }

    /*
    /**********************************************************
    /* Internal constructors
    /**********************************************************
     */

    public UnwrappingBeanSerializer(UnwrappingBeanSerializer src,
            rb0 filterId)
    {
        super(src, filterId);
        // unwrappingType is final, so each of these constructors copies it from src.
        unwrappingType = src.unwrappingType;
    }

    public UnwrappingBeanSerializer(UnwrappingBeanSerializer src, rb0 filterId,
            Object newFilterId) {
        super(src, filterId, newFilterId);
        unwrappingType = src.unwrappingType;
    }

    public UnwrappingBeanSerializer(UnwrappingBeanSerializer src,
            Set<String> toIgnore)
    {
        super(src, toIgnore);
        unwrappingType = src.unwrappingType;
    }
}

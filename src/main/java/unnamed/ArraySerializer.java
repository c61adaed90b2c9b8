/*
 * Writes Object[] values element by element, choosing each element's serializer in a fixed order:
 * a preset elementSerializer first, otherwise a lookup by runtime class that is cached in
 * dynamicSerializers. A valueTypeSerializer sends elements through each serializer's typed g call
 * instead of f. Whenever a lookup returns a grown map, that map replaces the cache, so later calls
 * reuse earlier resolutions. Contextual copies come from a(...), which gathers a member-declared
 * element serializer, the format's single-element unwrap setting and a re-bound type serializer,
 * then passes them to withResolved. f frames the contents unless a one-element array is written
 * unwrapped.
 */
package unnamed;

import java.io.IOException;

/**
 * Serializer that writes java Object[] values as JSON Arrays.
 */
@a30
public class ArraySerializer extends cc0<Object[]>
    implements ya0
{
    /**
     * Declared type of contained elements.
     */
    public final j20 elementType;

    /**
     * When non-null, every non-null element goes through the chosen serializer's g call with this
     * object instead of through f.
     */
    public final e90 valueTypeSerializer;

    /**
     * Value serializer to use, if it can be statically determined
     */
    public o20<Object> elementSerializer;
    
    /**
     * Whether an element serializer may be looked up from the declared element type.
     */
    public final boolean staticTyping;

    /**
     * Dynamic serializers for element types, if static type can not be used
     */
    public tb0 dynamicSerializers;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */
    
    public ArraySerializer(j20 elemType, boolean staticTyping,
            e90 vts, o20<Object> elementSerializer)
    {
        // The per-class cache starts from tb0.a() and grows as elements of new runtime classes are
        // met.
        super(Object[].class);
        elementType = elemType;
        this.staticTyping = staticTyping;
        valueTypeSerializer = vts;
        dynamicSerializers = tb0.a();
        this.elementSerializer = elementSerializer;
    }

    /**
     * Copies elementType and staticTyping from src but starts a new cache from tb0.a() instead of
     * sharing src's; the unchecked cast lets an o20<?> be stored as o20<Object>.
     */
    public ArraySerializer(ArraySerializer src,
            d20 prop, e90 vts, o20<?> elementSerializer,
            Boolean unwrapSingle)
    {
        super(src, prop, unwrapSingle);
        elementType = src.elementType;
        valueTypeSerializer = vts;
        staticTyping = src.staticTyping;
        dynamicSerializers = tb0.a();
        this.elementSerializer = (o20<Object>) elementSerializer;
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    public final o20<Object> resolveDynamicSerializer(tb0 m,
            Class<?> type,
            z20 provider) throws l20
    {
        // m.f resolves by raw class and may hand back a map other than m; storing that map in the
        // field lets later calls reuse the resolution.
        tb0.d result = m.f(type, provider, c);
        // did we get a new lookup?
        if (m != result.b) {
            dynamicSerializers = result.b;
        }
        return result.a;
    }

    /*
    /**********************************************************
    /* Accessors
    /**********************************************************
     */

    @Override
    public boolean d(z20 prov, Object[] value) {
        // Only a zero-length array counts as empty; a null value would fail on value.length.
        return value.length == 0;
    }

    @Override
    public final void f(Object[] value, c00 g,
            z20 provider)
        throws IOException
    {
        final int len = value.length;
        // A one-element array skips the calls on g around the contents when d is Boolean.TRUE, or
        // when d is null and the provider has WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED enabled;
        // Boolean.FALSE keeps them even with that setting on. Example: {x} with d null and the
        // setting on goes straight to y and returns.
        if (len == 1) {
            if (((d == null)
                    && provider.g0(y20.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
                    || (d == Boolean.TRUE)) {
            	y(value, g, provider);
                return;
            }
        }
        // len goes to g.f0 before the contents and g.G() follows them, so the pair encloses
        // whatever y writes.
        g.f0(len);
        y(value, g, provider);
        g.G();
    }

    @Override
    public void y(Object[] value, c00 g, z20 provider)
        throws IOException
    {
        final int len = value.length;
        // Nothing is written for an empty array, leaving only the calls f makes around it.
        if (len == 0) {
            return;
        }
        
        // A preset elementSerializer takes precedence over the type serializer, and
        // serializeContentsUsing still applies valueTypeSerializer itself when one is set.
        if (elementSerializer != null) {
            serializeContentsUsing(value, g, provider, elementSerializer);
            return;
        }
        if (valueTypeSerializer != null) {
            serializeContentsWithType(value, g, provider);
            return;
        }

        // i and elem live outside the try so the catch can pass the failing element and its index
        // to s.
        int i = 0;
        Object elem = null;
        try {
            // The cache is read into a local once; replacements that the resolve methods make
            // during this loop go to the field, not to lookup.
            tb0 lookup = dynamicSerializers;
            for (; i < len; ++i) {
                if ((elem = value[i]) == null) {
                    // Null elements never reach a value serializer; provider.z(g) handles them
                    // instead.
                    provider.z(g);
                } else {
                    Class<?> cc = elem.getClass();
                    o20<Object> serializer = lookup.h(cc);
                    if (serializer == null) {
                        // When elementType.v() holds, the serializer comes from resolveSerializer
                        // with provider.e(elementType, cc); otherwise from
                        // resolveDynamicSerializer with cc alone.
                        if (elementType.v()) {
                            serializer = resolveSerializer(lookup,
                                    provider.e(elementType, cc),
                                    provider);
                        } else {
                            serializer = resolveDynamicSerializer(lookup, cc, provider);
                        }
                    }
                    serializer.f(elem, g, provider);
                }
            }
        } catch (Exception e) {
            // The try encloses the whole loop, so one failing element stops it; s receives the
            // element and index where it stopped.
            s(provider, e, elem, i);
        }
    }

    public void serializeContentsUsing(Object[] value, c00 g,
            z20 provider, o20<Object> ser)
        throws IOException
    {
        final int len = value.length;
        final e90 typeSer = valueTypeSerializer;

        Object elem = null;
        // The try sits inside the loop, so each catch reports that element's own index, and if s
        // returns normally the loop goes on to the next element.
        for (int i = 0; i < len; ++i) {
            try {
                if ((elem = value[i]) == null) {
                    provider.z(g);
                } else if (typeSer == null) {
                    ser.f(elem, g, provider);
                } else {
                    ser.g(elem, g, provider, typeSer);
                }
            } catch (Exception e) {
                s(provider, e, elem, i);
            }
        }
    }

    /**
     * Reached when there is no preset element serializer but a type serializer exists; serializers
     * are always looked up by runtime class here, never through elementType.
     */
    public void serializeContentsWithType(Object[] value, c00 g, z20 provider)
            throws IOException
    {
        final int len = value.length;
        final e90 typeSer = valueTypeSerializer;

        int i = 0;
        Object elem = null;
        try {
            tb0 lookup = dynamicSerializers;
            for (; i < len; ++i) {
                if ((elem = value[i]) == null) {
                    provider.z(g);
                } else {
                    Class<?> cc = elem.getClass();
                    o20<Object> serializer = lookup.h(cc);
                    if (serializer == null) {
                        serializer = resolveDynamicSerializer(lookup, cc, provider);
                    }
                    serializer.g(elem, g, provider, typeSer);
                }
            }
        } catch (Exception e) {
            s(provider, e, elem, i);
        }
    }

    /*
    /**********************************************************
    /* Resolvable type
    /**********************************************************
     */

    public ArraySerializer withResolved(d20 property, e90 vts,
            o20<?> elementSerializer, Boolean unwrapSingle) {
        // Returns this only when property is the current c and the serializer, type serializer and
        // unwrap setting are the same references, so resolving again with unchanged inputs creates
        // no copy.
        if ((property == c) && (elementSerializer == this.elementSerializer)
                && (valueTypeSerializer == vts) && (d == unwrapSingle))
            return this;
        return new ArraySerializer(this,
                property, vts, elementSerializer, unwrapSingle);
    }

    @Override
    public o20<?> a(z20 provider,
            d20 property)
        throws l20
    {
    	e90 vts = valueTypeSerializer;
        // The type serializer is re-bound to the property before use; a null one stays null.
        if (vts != null) {
            vts = vts.a(property);
        }
        // Serializer declared on the property's member, if any
    	o20<Object> elementSer = null;
        if (property != null) {
            b80 member = property.b();
            final b20 intr = provider.O();
            if (member != null) {
                Object serDef = intr.g(member);
                if (serDef != null) {
                    elementSer = provider.n0(member, serDef);
                }
            }
        }
        Boolean unwrapSingle =  null;
        sy.d format = p(provider, property, c());
        // Without a format the unwrap setting stays null, so f falls back to the provider-wide
        // setting.
        if (format != null) {
            unwrapSingle = format.c(sy.a.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
        }
        // m receives the member-declared serializer when one was found, otherwise the current
        // elementSerializer.
        o20<?> ser = m(provider, property, elementSer == null ? elementSerializer : elementSer);
        if (ser == null) {
            // If there is still none, one is looked up ahead of time from the declared element
            // type, but only with static typing and when elementType.G() is false; otherwise
            // elements are resolved per class at write time.
            if ((elementType != null)
                    && (staticTyping
                            && !elementType.G())) {
                ser = provider.K(elementType, property);
            }
        }
        return withResolved(property, vts, ser, unwrapSingle);
    }

    @Override
    public xa0<?> u(e90 vts) {
        // Built with the first constructor, so the copy keeps elementType, staticTyping and
        // elementSerializer but does not carry over this instance's property or unwrap setting.
        return new ArraySerializer(elementType, staticTyping, vts, elementSerializer);
    }
    @Override
    public o20<?> x(d20 property, Boolean unwrapSingle) {
        // Keeps both serializers and changes only the property and the unwrap setting.
        return new ArraySerializer(this, property, valueTypeSerializer,
                elementSerializer, unwrapSingle);
    }
    /*
    /**********************************************************
    /* Other methods
    /**********************************************************
     */

    public final o20<Object> resolveSerializer(
            tb0 m, j20 ct,
            z20 provider) throws l20
    {
        // Updates the cache the same way as resolveDynamicSerializer, but m.e resolves from the
        // full type ct rather than from a raw class.
        tb0.d result = m.e(ct, provider, c);
        if (m != result.b) {
            dynamicSerializers = result.b;
        }
        return result.a;
    }
}

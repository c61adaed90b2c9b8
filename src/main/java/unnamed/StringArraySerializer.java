/*
 * Serializes String arrays element by element, writing each string directly or through the element
 * serializer in valueSerializer, with null elements handled apart in both paths. The shared
 * INSTANCE has no element serializer; a resolves one for a given property and returns this when
 * neither the serializer nor the unwrap value changed, otherwise a copy. f chooses between writing
 * a lone element by itself and placing the elements between g.f0 and g.G.
 */
package unnamed;

import java.io.IOException;

@a30
public class StringArraySerializer extends cc0<String[]> implements ya0
{
	public static final StringArraySerializer INSTANCE;

	static {
		ge0.J().N(String.class);
		INSTANCE = new StringArraySerializer();
	}

	/**
	 * Serializer for the elements; when null, the strings are written directly.
	 */
	public final o20<Object> valueSerializer;

	/*
	 /**********************************************************************
	 /* Constuction , initialization
	 /**********************************************************************
	 */

	public StringArraySerializer()
	{
		super(String[].class);
		// With no element serializer, y writes the strings directly.
		valueSerializer = null;
	}

	/*
	 *********************************************************************
	 * Instance life-cycle
	 **********************************************************************
	 */


	public StringArraySerializer(StringArraySerializer src, d20 property,
									o20<?> ser, Boolean unwrapSingle)
	{
		super(src, property, unwrapSingle);
		// Unchecked cast: whatever serializer is passed is kept as one for Object values.
		valueSerializer = (o20<Object>) ser;
	}

	@Override
	public xa0<?> u(e90 unwrapper) {
		// The unwrapper is ignored and the same instance is returned.
		return this;
	}

	@Override
	public o20<?> x(d20 property,
										   Boolean unwrapSingle) {
		// Keeps the current element serializer; only the property and unwrapSingle change.
		return new StringArraySerializer(this, property, valueSerializer, unwrapSingle);
	}

	/*
	 /**********************************************************************
	 /* Accessors
	 /**********************************************************************
	 */

	@Override
	public boolean d(z20 prov, String[] value) {
		// Only a zero-length array counts as empty here; an array holding null elements does not.
		return value.length == 0;
	}

	/*
	 /**********************************************************************
	 /* Actual serialization
	 /**********************************************************************
	 */

	@Override
	public final void f(String[] value, c00 g, z20 provider) throws IOException
	{
		final int len = value.length;
		// Example: ["a"] with d null and provider.g0 true for the feature, or with d TRUE, runs
		// only y; ["a","b"] always runs g.f0(2), then y, then g.G.
		if (len == 1 && ((d == null
				&& provider.g0(y20.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
				|| (d == Boolean.TRUE))) {
			y(value, g, provider);
			return;
		}
		g.f0(len);
		y(value, g, provider);
		g.G();
	}

	@Override
	public void y(String[] value, c00 g, z20 serializers)
			throws IOException
	{
		final int len = value.length;
		// Returning here lets the do-while below assume at least one element.
		if (len == 0) return;

		if (valueSerializer != null) {
			serializeWithElementSerializer(value, g, serializers, valueSerializer);
			return;
		}
		// set up iteration
		int i = 0;
		do {
			// Null elements go to g.L rather than g.j0.
			if (value[i] == null) {
				g.L();
			} else {
				g.j0(value[i]);
			}
		} while (++i < len);

	}

	public final void serializeWithElementSerializer(String[] value, c00 g,
													 z20 serializers, o20<Object> ser)
			throws IOException
	{
		for (int i = 0, len = value.length; i < len; ++i) {
			if (value[i] == null) {
				// Null elements go through serializers.z, so the element serializer is never
				// called with null.
				serializers.z(g);
			} else {
				ser.f(value[i], g, serializers);
			}
		}
	}

	/*
	 /**********************************************************************
	 /* Other
	 /**********************************************************************
	 */

	@Override
	public o20<?> a(z20 provider, d20 property) throws l20
	{
		o20<?> ser = null;

		// Handling of static value serializer:
		if (property != null) {
			// A serializer named by an annotation on the property's member takes precedence over
			// the current valueSerializer.
			final b20 intr = provider.O();
			b80 ann = property.b();
			if (ann != null) {
				Object serDef = intr.g(ann);
				if (serDef != null) {
					o20<Object> serDe = provider.n0(ann, serDef);
					ser = serDe;
				}
			}
		}
		final Boolean unwrapSingle = o(provider,
				property, String[].class, sy.a.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);

		// m receives the annotated serializer, or the current valueSerializer when none was found;
		// if the result is still null, provider.M looks one up for String.
		ser = m(provider, property, (ser == null) ? valueSerializer : ser);
		if (ser == null) {
			ser = provider.M(String.class, property);
		}
		// When r accepts the serializer it is dropped, so y falls back to writing strings
		// directly.
		if (r(ser)) {
			ser = null;
		}
		// Nothing changed, so the existing instance is reused instead of building a copy.
		if (ser == valueSerializer && unwrapSingle == d) {
			return this;
		}
		return new StringArraySerializer(this, property, ser, unwrapSingle);
	}
}

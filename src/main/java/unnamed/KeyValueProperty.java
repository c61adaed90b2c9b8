/*
 * Wraps an optional BeanProperty: type and member lookups go to that property, while the name
 * comes from a value stored later through setValues. When no property is passed, the shared
 * EMPTY_PROPERTY placeholder stands in, so the delegating methods always have an object to call.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.JsonSerializer;

public class KeyValueProperty extends db0
{

	private static final long serialVersionUID = 1L;

	public final static BeanProperty EMPTY_PROPERTY = new BeanProperty.Bogus();

	public Object value;
	public Object secondaryValue;

	/*
	/**********************************************************************
	/* Life-cycle
	/**********************************************************************
	 */

	public KeyValueProperty(TypeSerializer ta, BeanProperty bn){
		// With no property given, metadata comes from PropertyMetadata.STD_OPTIONAL.
		super(bn == null ? PropertyMetadata.STD_OPTIONAL : bn.getMetadata());
		// Same null check as the super call above, so metadata and the stored property both come
		// from the placeholder when bn is null.
		final BeanProperty bn2 = (bn == null) ? EMPTY_PROPERTY :  bn;
		this.property = bn2;
	}
	public final BeanProperty property;

	@Override
	public JavaType a() {
		return property.getType();
	}
	@Override
	public AnnotatedMember b() {
		return property.getMember();
	}
	@Override
	public PropertyName c() {
		// A new PropertyName is built from getName on every call, so it reflects the latest
		// setValues.
		return new PropertyName(getName());
	}

	@Override
	public String getName() {
		// Reading the field once means the instanceof check and the cast act on the same
		// reference.
		final Object v = value;
		if (v instanceof String) {
			return (String) v;
		}
		// String.valueOf gives the text "null" for a null value, so the name is "null" before
		// setValues has stored anything.
		return String.valueOf(v);
	}

	public void setValues(Object value, Object secondaryValue, JsonSerializer<Object> serializer,
						  JsonSerializer<Object> secondarySerializer) {
		this.value = value;
		this.secondaryValue = secondaryValue;
	}

}

package unnamed;

public class KeyValueProperty extends db0
{

	private static final long serialVersionUID = 1L;

	public final static d20 EMPTY_PROPERTY = new d20.a();

	public Object value;
	public Object secondaryValue;

	/*
	/**********************************************************************
	/* Life-cycle
	/**********************************************************************
	 */

	public KeyValueProperty(e90 ta, d20 bn){
		// With no property given, metadata comes from t20.j.
		super(bn == null ? t20.j : bn.getMetadata());
		// A null property is replaced by EMPTY_PROPERTY, so a() and b() never call through null.
		final d20 bn2 = (bn == null) ? EMPTY_PROPERTY :  bn;
		this.property = bn2;
	}
	public final d20 property;

	@Override
	public j20 a() {
		return property.a();
	}
	@Override
	public b80 b() {
		return property.b();
	}
	@Override
	public u20 c() {
		return new u20(getName());
	}

	@Override
	public String getName() {
		final Object v = value;
		if (v instanceof String) {
			return (String) v;
		}
		// Non-string values, including null, go through String.valueOf, so a null value yields the
		// name "null".
		return String.valueOf(v);
	}

	public void setValues(Object value, Object secondaryValue, o20<Object> serializer,
						  o20<Object> secondarySerializer) {
		this.value = value;
		this.secondaryValue = secondaryValue;
	}

}

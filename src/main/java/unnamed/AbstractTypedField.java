/*
 * Abstract base that hands capacity, name and type unchanged to BaseTypedField while adding the
 * TypedElement contract.
 */
package unnamed;

public abstract class AbstractTypedField extends BaseTypedField implements TypedElement {
	public AbstractTypedField(int capacity, String name, Class type) {
		super(capacity, name, type);
	}
}

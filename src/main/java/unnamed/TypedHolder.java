/*
 * Abstract generic base whose only member is a public ProviderFactory field.
 */
package unnamed;

public abstract class TypedHolder<T> {

    public ProviderFactory provider;
}

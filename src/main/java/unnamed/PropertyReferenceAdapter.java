/*
 * Abstract base for a mutable property reference. It forwards getter, setter and delegate requests
 * to the reflected property from getReflected, which computeReflected supplies via ProviderFacade.
 */
package unnamed;

public abstract class PropertyReferenceAdapter extends CallableBase implements MutableProperty {
    public PropertyReferenceAdapter() {
    }

    @Override
    public Object invoke() {
        return get();
    }

    public PropertyReferenceAdapter(Object receiver) {
        super(receiver);
    }

    @Override
    public ValueProperty.Getter getGetter() {
        // The cast throws ClassCastException if the reflected object is not a MutableProperty.
        return ((MutableProperty)getReflected()).getGetter();
    }

    @Override
    public MutableProperty.Setter getSetter() {
        return ((MutableProperty)getReflected()).getSetter();
    }

    @Override
    public Object getDelegate() {
        return ((MutableProperty)getReflected()).getDelegate();
    }

    /**
     * Returns the same getter as getGetter, typed as BaseProperty.Getter.
     */
    public BaseProperty.Getter getGetter_2() {
        return getGetter();
    }

    public PropertySetter getSetter_2() {
        return getSetter();
    }

    public PropertyReferenceAdapter(Object receiver, Class type, String name, String signature, int flags) {
        super(receiver, type, name, signature, flags);
    }

    @Override
    public PropertyReflected computeReflected() {

        return ProviderFacade.getPropertyMeta(this);
    }

}

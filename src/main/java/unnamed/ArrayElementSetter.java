/*
 * Writes one element into a fixed slot of an array, checking the element's runtime type first.
 */
package unnamed;

public class ArrayElementSetter
  implements ElementSetter
{
    public Object[] array;
    public Class<?> elementType;
    public int index;
    
    public ArrayElementSetter(final Object[] arrayInstance,
            final Class<?> elementType,
            String name, int index)
    {
        this.array = arrayInstance;
        this.elementType = elementType;
        this.index = index;
    }

    @Override
    public void set(Item item) {
        // Null passes the check and clears the slot, while a non-null value of another type throws
        // before the array is touched.
        if ((item != null) && !elementType.isInstance(item)) {
            throw new ClassCastException("expected element of type "+elementType.getName()+" but received "+item.getClass().getName());
        }
        array[index] = item;
    }
}

/*
 * A ValueHolder for String arrays, built empty or with an initial array.
 */
package unnamed;

public final class StringArrayValue extends ValueHolder<String[]>
{
    public StringArrayValue()
    {
    }

    public StringArrayValue(String[] value)
    {
        super(value);
    }
}

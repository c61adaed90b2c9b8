/*
 * Has one method, getName, and every call throws NullPointerException through throw null.
 */
package unnamed;

public class NameProvider {

    public String getName() {
        throw null;
    }
}

/*
 * Single factory method typed to return a ProvidedObject.
 */
package unnamed;

public class ProviderFactory {

    public ProvidedObject provide(){
        throw null;
    }
}

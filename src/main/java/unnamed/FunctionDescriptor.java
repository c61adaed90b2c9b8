/*
 * Interface over mh2 that redeclares getReturnType and getTypeParameters and adds four abstract
 * methods.
 */
package unnamed;

import java.util.List;

public interface FunctionDescriptor extends mh2 {

    public FunctionDescriptor d(f43 input);

    @Override
    public g33 getReturnType();

    @Override
    public List<pi2> getTypeParameters();

    public xg2 c();

    public tg2 y();

    public boolean x();
}

/*
 * Formats a method description through a di3 object; the return type is resolved on first use
 * through d(6) and then cached.
 */
package unnamed;

/**
 * Method signature whose return type is resolved lazily.
 *
 */
public class MethodInfo extends wh3 implements th3 {

    public Class returnType;
    
    public MethodInfo (int modifier, 
            String name, 
            Class declaringClass, 
            Class[] parameters, 
            String[] paramNames,
            Class[] exceptions,
            Class returnType) {
        super(modifier, name, declaringClass, parameters, paramNames, exceptions);
        this.returnType = returnType;
    }
    
    @Override
    public String a(di3 ngs) {
        StringBuffer str = new StringBuffer();
        
        // Output order: ngs.e(i()), then the return-type name and a space only when ngs.b is set,
        // then ngs.f(f(), g()), a dot and j(), then whatever ngs.a and ngs.b append.
        str.append(ngs.e(i()));
        if (ngs.b) {
            String className = ngs.g(resolveReturnType());
            str.append(className);
        }
        if (ngs.b) {
            str.append(" ");
        }
        String className = ngs.f(f(), g());
        str.append(className)
                .append(".")
                .append(j());
        ngs.a(str, m());
        ngs.b(str, l());
        return str.toString();
    }
    
    public Class resolveReturnType() {
        // d(6) runs only while returnType is null, so a null result is tried again on the next
        // call.
        if (returnType == null) {
            returnType = d(6);
        }
        return returnType;
    }
    
}

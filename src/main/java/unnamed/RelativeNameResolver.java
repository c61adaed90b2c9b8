package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.DatabindContext;

import java.io.IOException;

/**
 * A subtype-resolver implementation that will resolve unqualified ("relative",
 * starting with '.') class names relative to package of class being
 * deserialized.
 */
public class RelativeNameResolver extends BaseNameResolver
{

    public final String packageName;
    public final String packagePrefix;
    
    public RelativeNameResolver(JavaType annotated, TypeFactory featureContext)
    {
        super(annotated, featureContext);
        
        String casClsName = annotated.getRawClass().getName();
        // For "a.b.C", packageName is "a.b" and packagePrefix is "a.b.".
        int index = casClsName.lastIndexOf('.');

        if (index < 0) {
            // no package: package name is empty and the prefix is just "."
            packageName = "";
            packagePrefix = ".";
        } else {
            packagePrefix = casClsName.substring(0, index+1); // include dot
            packageName = casClsName.substring(0, index);
        }
    }

    @Override
    public String getRelativeName(Object type) {

        String typeName = type.getClass().getName();
        
        if (typeName.startsWith(packagePrefix)) {
            // The leading dot is kept, so with prefix "a.b.", "a.b.d.E" becomes ".d.E".
            // Subpackages match as well.
            return typeName.substring(packagePrefix.length()-1);
        }
        
        // Class names never start with '.', so in the default package the full name is always
        // returned.
        return typeName;
    }

    @Override
    public JavaType resolveName(String id, DatabindContext otc)
            throws IOException
    {
        // With package "a.b", ".D" becomes "a.b.D". With no package, it becomes "D".
        if (id.startsWith(".")) {
            StringBuilder sb = new StringBuilder(id.length() + packageName.length());
            // replace dot first with package name, if there is one:
            if (packageName.length() == 0) {
                sb.append(id.substring(1));
            } else {
                sb.append(packageName);
                sb.append(id);
            }
            id = sb.toString();
        }
        return super.resolveName(id, otc);
    }
}

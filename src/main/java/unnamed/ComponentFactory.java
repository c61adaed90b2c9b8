/*
 * Builds a Scanner by reflection from a class name, calling the first constructor returned by
 * getConstructors with the stored Context; any exception is printed and null is returned.
 */
package unnamed;

import android.content.Context;

public class ComponentFactory {
    public Context context;

    public ComponentFactory(Context context){
        this.context=context;
    }

    public Scanner createInstance(String classPath){
        Scanner t=null;
        try {
            t=(Scanner)(Class.forName(classPath).getConstructors()[0].newInstance(context));
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }
}

package unnamed;

import com.drakeet.multitype.Type;

/**
 * Stands for MultiType's Types (com.drakeet.multitype) in the shape TypePool implements: the
 * registered item types, looked up by class or by index.
 */
public interface TypeCollection {

    boolean containsType(Class<?> clazz);

    int indexOfType(Class<?> clazz);

    <T> void addType(Type<T> type);

    <T> Type<T> getType(int index);
}

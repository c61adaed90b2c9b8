/*
 * Reads and writes arrays of RemoteObject proxies on a BasicStream, encoded as a size followed by
 * one object per element.
 */
package unnamed;

public final class ProxySeqHelper {
    public static RemoteObject[] readProxyArray(BasicStream is) {
        int len = is.readAndCheckSeqSize(1);
        String id = RemoteObject.ice_staticId();
        RemoteObject[] arr = new RemoteObject[len];
        for (int i = 0; i < len; i++) {
            // Each element is stored through an ArrayElementSetter bound to its index, rather than
            // being returned by readObject.
            is.readObject(new ArrayElementSetter(arr, RemoteObject.class, id, i));
        }
        return arr;
    }

    public static void writeProxyArray(BasicStream os, RemoteObject[] v) {
        // A null array is written as size 0, so it reads back as an empty array rather than null.
        if (v == null) {
            os.writeSize(0);
            return;
        }
        os.writeSize(v.length);
        for (RemoteObject cb : v) {
            os.writeObject(cb);
        }
    }
}

package unnamed;

import java.util.ArrayDeque;

/**
 * Stand-in for Glide's ArrayPool (byte arrays only), under the name the renamed copy
 * StreamFetcher gives it: hands out arrays of at least the asked size and keeps returned ones.
 * No job uses it.
 */
public class ByteArrayPool {
    private final ArrayDeque<byte[]> arrays = new ArrayDeque<>();

    public synchronized byte[] get(int size) {
        for (byte[] array : arrays) {
            if (array.length >= size) {
                arrays.remove(array);
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        arrays.push(array);
    }
}

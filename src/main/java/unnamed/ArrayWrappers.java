/*
 * Holds one lazily created Jackson PrimitiveArrayBuilder for each primitive element type, plus a
 * helper that wraps an array in an object whose equals compares element by element. Each get
 * method creates its builder on the first call and returns that same instance afterwards, so
 * builders are reused per ArrayWrappers instance. The nested builder classes only supply
 * _constructArray, which the PrimitiveArrayBuilder base calls to allocate arrays of the requested
 * length.
 */
package unnamed;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.databind.util.PrimitiveArrayBuilder;

import java.lang.reflect.Array;

public final class ArrayWrappers {
    public BooleanArrays booleanArrays = null;
    public ByteArrays byteArrays = null;
    public ShortArrays shortArrays = null;
    public IntArrays intArrays = null;
    public LongArrays longArrays = null;
    public FloatArrays floatArrays = null;
    public DoubleArrays doubleArrays = null;

    /**
     * Returns an object whose equals is true for the wrapper itself, or for an array of exactly
     * the same class and length whose elements match pairwise. For example, a wrapper of
     * int[]{1,2} equals a new int[]{1,2} but not a long[]{1,2}.
     */
    public static Object wrapArrayForEquals(final Object array) {
        final int length = Array.getLength(array);
        final Class<?> arrayClass = array.getClass();
        return new Object() {
            @Override // java.lang.Object
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                // ClassUtil.hasClass needs obj to be non-null and of exactly arrayClass, so null
                // or an array of any other runtime class gives false.
                if (!ClassUtil.hasClass(obj, arrayClass)) {
                    return false;
                }
                if (Array.getLength(obj) != length) {
                    return false;
                }
                int i = 0;
                while (i < length) {
                    Object obj1 = Array.get(array, i);
                    Object obj2 = Array.get(obj, i);
                    // Elements match when they are the same reference or obj1.equals(obj2);
                    // Array.get boxes primitive elements, so they compare by value here.
                    if (obj1 != obj2 && obj1 != null && !obj1.equals(obj2)) {
                        return false;
                    }
                    i++;
                }
                return true;
            }
        };
    }

    /**
     * The builder is created on the first call and kept in the field; later calls return the same
     * builder.
     */
    public BooleanArrays getBooleanArrays() {
        if (booleanArrays == null) {
            booleanArrays = new BooleanArrays();
        }
        return booleanArrays;
    }

    public ByteArrays getByteArrays() {
        if (this.byteArrays == null) {
            this.byteArrays = new ByteArrays();
        }
        return this.byteArrays;
    }

    public DoubleArrays getDoubleArrays() {
        if (this.doubleArrays == null) {
            this.doubleArrays = new DoubleArrays();
        }
        return this.doubleArrays;
    }

    public FloatArrays getFloatArrays() {
        if (this.floatArrays == null) {
            this.floatArrays = new FloatArrays();
        }
        return this.floatArrays;
    }

    public IntArrays getIntArrays() {
        if (this.intArrays == null) {
            this.intArrays = new IntArrays();
        }
        return this.intArrays;
    }

    public LongArrays getLongArrays() {
        if (this.longArrays == null) {
            this.longArrays = new LongArrays();
        }
        return this.longArrays;
    }

    public ShortArrays getShortArrays() {
        if (this.shortArrays == null) {
            this.shortArrays = new ShortArrays();
        }
        return this.shortArrays;
    }

    /**
     * Each nested builder only tells the base class how to allocate an array of the given length
     * for its element type.
     */
    public static final class BooleanArrays extends PrimitiveArrayBuilder<boolean[]> {
        @Override
        public final boolean[] _constructArray(int i) {
            return new boolean[i];
        }
    }

    public static final class ByteArrays extends PrimitiveArrayBuilder<byte[]> {
        @Override
        public final byte[] _constructArray(int i) {
            return new byte[i];
        }
    }

    public static final class ShortArrays extends PrimitiveArrayBuilder<short[]> {
        @Override
        public final short[] _constructArray(int i) {
            return new short[i];
        }
    }

    public static final class IntArrays extends PrimitiveArrayBuilder<int[]> {
        @Override
        public final int[] _constructArray(int i) {
            return new int[i];
        }
    }

    public static final class LongArrays extends PrimitiveArrayBuilder<long[]> {
        @Override
        public final long[] _constructArray(int i) {
            return new long[i];
        }
    }

    public static final class FloatArrays extends PrimitiveArrayBuilder<float[]> {
        @Override
        public final float[] _constructArray(int i) {
            return new float[i];
        }
    }

    public static final class DoubleArrays extends PrimitiveArrayBuilder<double[]> {
        @Override
        public final double[] _constructArray(int i) {
            return new double[i];
        }
    }
}

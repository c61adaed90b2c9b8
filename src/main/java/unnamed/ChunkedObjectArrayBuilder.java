/*
 * Collects Object[] chunks in a singly linked list while the caller fills a current main array. At
 * the end it joins all chunks, plus the used part of that main array, into a list, an Object[] or
 * a typed array. appendChunk hands back a larger array for the caller to fill next. Each output
 * method then resets the builder, and reset keeps the last chunk as spareArray so an array can be
 * reused in the next round.
 */
package unnamed;

import com.fasterxml.jackson.databind.util.LinkedNode;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Collects full Object[] chunks and combines them, together with a partially
 * filled main chunk, into a single array or list.
 */
public final class ChunkedObjectArrayBuilder {

    /**
     * Chunks in the order they were appended; size is the sum of their lengths and does not count
     * the current main array.
     */
    public LinkedNode<Object[]> head, tail;
    public int size;
    public Object[] spareArray;

    public void reset() {
        if (tail != null) {
            // The last chunk is kept for reuse as spareArray before the list is dropped; with no
            // chunks, any earlier spare stays.
            spareArray = tail.value();
        }
        head = tail = null;
        size = 0;
    }

    /**
     * @param mainArray full chunk to keep; a new, larger empty chunk is returned
     */
    public Object[] appendChunk(final Object[] mainArray) {
        LinkedNode<Object[]> next = new LinkedNode<>(mainArray, null);
        if (head == null) {
            head = next;
        } else {
            tail.linkNext(next);
        }
        tail = next;
        final int length = mainArray.length;
        size += length;
        // Growth rule: below 16384 the length doubles, below 262144 it grows by a quarter, and
        // beyond that it stays the same. Examples: 12 gives 24, 20000 gives 25000, 300000 gives
        // 300000.
        int newLength = ((length < (1 << 14))
                ? (length + length)
                : (length < (1 << 18))
                ? (length + (length >> 2))
                : length);
        return new Object[newLength];
    }

    /**
     * Current count of array elements
     */
    public int count() {
        return size;
    }

    /**
     * Adds all collected elements, then the first newMainArrayUsedCount elements
     * of newMainArray, to result and resets the builder.
     */
    public void drainTo(Object[] newMainArray, int newMainArrayUsedCount, List<Object> result) {
        for (LinkedNode<Object[]> chunk = head; chunk != null; chunk = chunk.next()) {
            Object[] foo = chunk.value();
            // Chunks are taken as full, so each one contributes every slot it has.
            for (int i = 0, len = foo.length; i < len; ++i) {
                result.add(foo[i]);
            }
        }
        
        for (int i = 0; i < newMainArrayUsedCount; ++i) {
            result.add(newMainArray[i]);
        }
        reset();
    }

    /**
     * Method called to create actual array from all segments, followed by the used
     * part of the given main chunk
     */
    public Object[] toArray(Object[] newMainArray, int newMainArrayUsedCount) {
        final int totalSize = size + newMainArrayUsedCount;

        Object[] result = new Object[totalSize];
        copyChunks(result, totalSize, newMainArray, newMainArrayUsedCount);
        reset();
        return result;
    }

    public <T> T[] toTypedArray(Object[] newMainArray, int newMainArrayUsedCount,
            Class<T> componentType) 
    {
        final int totalSize = size + newMainArrayUsedCount;

        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(componentType, totalSize);
        copyChunks(result, totalSize, newMainArray, newMainArrayUsedCount);
        reset();
        return result;
    }

    public final void copyChunks(Object result, final int totalSize, Object[] newMainArray,
            int newMainArrayUsedCount)
    {
        int index = 0;
        for (LinkedNode<Object[]> chunk = head; chunk != null; chunk = chunk.next()) {
            Object[] curr = chunk.value();
            final int currLen = curr.length;
            // result is typed as Object so that both Object[] and T[] targets fit;
            // System.arraycopy throws ArrayStoreException if an element does not fit a typed
            // target.
            System.arraycopy(curr, 0, result, index, currLen);
            index += currLen;
        }

        System.arraycopy(newMainArray, 0, result, index, newMainArrayUsedCount);
        index += newMainArrayUsedCount;
        // Checks that size still equals the summed chunk lengths plus the used count.
        if (index != totalSize) {
            throw new IllegalStateException("Should have gotten "+totalSize+" entries, got "+index);
        }
    }

    public int spareCapacity() {
        return (spareArray == null) ? 0 : spareArray.length;
    }

    public Object[] getSpareArray() {
        // reset runs first, so the last chunk of an unfinished round becomes the spare; if there
        // is none yet, a 12-slot array is created.
        reset();
        Object[] spare = spareArray;
        if (spare == null) {
            spare = spareArray = new Object[12];
        }
        return spare;
    }

    public Object[] setSpareArray(Object[] spare, int spareCount) {
        reset();
        // The spare is reused when it can hold spareCount items, otherwise it is replaced by one
        // with at least 12 slots; only the first spareCount items of spare are copied.
        if ((spareArray == null) || (spareArray.length < spareCount)) {
            spareArray = new Object[Math.max(12, spareCount)];
        }
        System.arraycopy(spare, 0, spareArray, 0, spareCount);
        return spareArray;
    }
}

package com.brivitro.operation.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 集合操作工具类
 */
public class ListUtil {

    /**
     * 获取集合大小
     *
     * @param dest
     * @param <V>
     * @return
     */
    public static <V> int getSize(List<V> dest) {
        // A null list counts as size 0.
        if (dest == null) {
            return 0;
        }
        return dest.size();
    }

    /**
     * 集合是否为空
     *
     * @param collection
     * @return
     */
    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.size() == 0);
    }

    /**
     * 对象深复制
     *
     * @param src
     * @param <E>
     * @return
     */
    public static <E> List<E> deepCopy(List<E> src) {
        // Every element must be Serializable. On any failure the error is printed and an
        // IllegalStateException is thrown with the cause attached.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            @SuppressWarnings("unchecked")
            List<E> dest = (List<E>) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("deep copy failed", e);
        }
    }

    /**
     * 数组转List
     *
     * @param array
     * @param <V>
     * @return
     */
    public static <V> List<V> arrayToList(V[] array) {
        // Null or empty arrays give null, not an empty list.
        if (isEmptyArray(array)) {
            return null;
        }
        List<V> list = new ArrayList<>();
        for (V x : array) {
            list.add(x);
        }
        return list;
    }

    /**
     * 集合转数组
     *
     * @param dest
     * @return
     */
    public static String[] listToArray(List<String> dest) {
        // dest must not be null.
        String[] strings = new String[dest.size()];
        dest.toArray(strings);
        return dest.toArray(strings);
    }

    /**
     * 数组是否为空
     *
     * @param array
     * @param <V>
     * @return
     */
    private static <V> boolean isEmptyArray(V[] array) {
        if (array == null) {
            return true;
        }
        if (array.length == 0) {
            return true;
        }
        return false;
    }
}

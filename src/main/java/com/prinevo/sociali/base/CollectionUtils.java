/*
 * Unboxes an Integer array into a new int array of equal length; a null element throws
 * NullPointerException.
 */
package com.prinevo.sociali.base;

public class CollectionUtils {
    public static int[] toPrimitive(Integer[] integers) {
        int[] ret = new int[integers.length];
        for (int i = 0; i < integers.length; i++) {
            ret[i] = integers[i];
        }
        return ret;
    }
}

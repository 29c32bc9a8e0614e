/*
 * Null-aware equality, and boxing of primitive arrays into wrapper arrays of the same length.
 */
package nsin.service.com.uitils;

public class ObjectUtils {

    public static boolean isEquals(Object actual, Object expected) {
        // The same reference, including both null, is equal; a null actual equals only a null
        // expected, otherwise actual's equals() decides.
        return actual == expected || (actual == null ? expected == null : actual.equals(expected));
    }

    public static Long[] transformLongArray(long[] source) {
        // A null source throws NullPointerException here; an empty one gives an empty array.
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }
}

/*
 * Static helpers for null-or-empty checks and for finding the neighbour of a value in an array.
 * getLast and getNext locate the first element equal to the target through ObjectUtils.isEquals,
 * then step one place back or forward. At either end, loopSearch decides between wrapping around
 * and returning the default. Overloads without a default pass null, and the int and long overloads
 * convert their arrays through ObjectUtils and reuse the generic versions.
 */
package nsin.service.com.uitils;

public class ArrayUtils {

    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Only the first match counts. For {a, b, c}: target b gives a; target a gives c with
     * loopSearch, otherwise the default; a missing target gives the default.
     */
    public static <V> V getLast(V[] array, V target, V defaultValue, boolean loopSearch) {
        if (isEmpty(array)) return defaultValue;
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(target, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defaultValue;
        }
        if (index == 0) {
            if (loopSearch) {
                return array[array.length - 1];
            } else {
                return defaultValue;
            }
        }
        // Pre-decrement makes this the element just before the match.
        return array[--index];
    }

    public static <V> V getNext(V[] array, V target, V defaultValue, boolean loopSearch) {
        if (isEmpty(array)) return defaultValue;
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(target, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defaultValue;
        }
        // For {a, b, c} with target c, loopSearch wraps around to a.
        if (index == array.length - 1) {
            if (loopSearch) {
                return array[0];
            } else {
                return defaultValue;
            }
        }
        return array[++index];
    }

    public static <V> V getLast(V[] array, V target, boolean loopSearch) {
        return getLast(array, target, null, loopSearch);
    }

    public static <V> V getNext(V[] array, V target, boolean loopSearch) {
        return getNext(array, target, null, loopSearch);
    }

    public static long getLast(long[] array, long target, long defaultValue, boolean loopSearch) {
        // An empty primitive array throws here, whereas the generic version would return the
        // default.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformLongArray(array), target, defaultValue, loopSearch);
    }

    public static long getNext(long[] array, long target, long defaultValue, boolean loopSearch) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformLongArray(array), target, defaultValue, loopSearch);
    }

    public static int getLast(int[] array, int target, int defaultValue, boolean loopSearch) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformIntArray(array), target, defaultValue, loopSearch);
    }

    public static int getNext(int[] array, int target, int defaultValue, boolean loopSearch) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformIntArray(array), target, defaultValue, loopSearch);
    }

}

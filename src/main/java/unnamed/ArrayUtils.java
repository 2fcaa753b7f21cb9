/*
 * Static helpers for primitive arrays: binary search over the used prefix of a sorted array,
 * equality that accepts null, and array sizes rounded up to a fixed pattern of byte counts.
 */
package unnamed;

public class ArrayUtils {

    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Searches only the first size elements, which must be sorted ascending, and returns the match
     * index or ~insertionPoint; for {1,3,5} and value 4, lo ends at 2 and the result is ~2 = -3. A
     * size of 0 gives -1, and with duplicates any matching index may come back.
     */
    public static int binarySearchInt(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // An unsigned shift keeps mid correct even when lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /**
     * Same contract and return encoding as binarySearchInt, for long values.
     */
    public static int binarySearchLong(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static boolean equal(Object a, Object b) {
        // Two nulls compare equal; a non-null a decides equality through its own equals.
        return a == b || (a != null && a.equals(b));
    }

    public static int idealIntArraySize(int requestedSize) {
        return idealByteArraySize(requestedSize * 4) / 4;
    }

    public static int idealLongArraySize(int requestedSize) {
        return idealByteArraySize(requestedSize * 8) / 8;
    }

    /**
     * Returns the smallest (2^i) - 12 for i from 4 up that is at least requestedSize: 10 gives 20
     * and 21 gives 52. Zero or negative input gives 4.
     */
    public static int idealByteArraySize(int requestedSize) {
        for (int i = 4; i < 32; i++) {
            int mask = (1 << i) - 12;
            if (requestedSize <= mask) {
                return mask;
            }
        }

        return requestedSize;
    }

}

// Stand-in for the support library's GrowingArrayUtils, under the shortened name the in-tree
// AppCompatColorStateListInflater calls; written from its callers.
package android.support.v7.b.a;

import java.lang.reflect.Array;

final class d {

    private d() {
    }

    /** Room after an append that does not fit: 8 slots for small arrays, else double. */
    private static int growSize(int currentSize) {
        return currentSize <= 4 ? 8 : currentSize * 2;
    }

    /** append: stores element at currentSize, in a larger copy when the array is full. */
    public static int[] a(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] grown = new int[growSize(currentSize)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    /** append: stores element at currentSize, in a larger copy (same component type) when the array is full. */
    @SuppressWarnings("unchecked")
    public static <T> T[] a(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }
}

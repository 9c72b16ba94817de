/*
 * Presents the Cartesian product of several lists as a List whose size is the product of the list
 * sizes. Element i is computed on demand by reading i as a mixed-radix number whose last digit
 * selects from the last list. Concrete subclasses, created through the static factories, implement
 * getObject, and the protected getX helpers fill an array of a chosen component type. indexOf and
 * lastIndexOf run the mapping the other way, from an array tuple back to its index. The component
 * lists are kept by reference, and their sizes are captured once at construction.
 */
package com.valrinix.util.collections;

import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class CartesianProductList
        extends AbstractList {

    /**
     * Radix of each digit position, copied from the lists' sizes in the constructor and not
     * refreshed if a list later changes size.
     */
    private final int[] dimensionSizes;
    /**
     * Product of all dimension sizes; it is 1 when there are no lists and 0 when any list is
     * empty.
     */
    private final int size;
    /**
     * Component lists in tuple order; position 0 is the most significant digit of an index.
     */
    protected final List[] lists;
    public static int loopGuard;
    /**
     * Exception messages, built once at class initialization by toXorChars and decodeText.
     */
    private static String[] decodedMessages = {
            CartesianProductList.decodeText(CartesianProductList.toXorChars("")),
            CartesianProductList.decodeText(CartesianProductList.toXorChars(""))
    };

    /**
     * The product is accumulated in a long and checked after every multiplication, so it cannot
     * wrap before the check sees it. For example, two lists of 50000 elements give 2,500,000,000,
     * which exceeds Integer.MAX_VALUE and raises IndexOutOfBoundsException.
     */
    private CartesianProductList(List[] lists) {
        super();
        this.dimensionSizes = new int[lists.length];

        long s = 1;

        for (int z = 0; z < lists.length; z++) {
            this.dimensionSizes[z] = lists[z].size();
            s *= this.dimensionSizes[z];
            if (s > Integer.MAX_VALUE) {
                throw new IndexOutOfBoundsException(CartesianProductList.decodedMessages[0]);
            }
        }
        // The check in the loop guarantees that s fits in an int here.
        this.size = (int) s;
        this.lists = lists;
    }

    /**
     * Equality depends only on the component lists, compared position by position with their own
     * equals. The instanceof test also rejects null.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CartesianProductList)) {
            return false;
        }

        if (other == this) {
            return true;
        }

        CartesianProductList that = (CartesianProductList) other;

        if (this.size != that.size || this.lists.length != that.lists.length) {
            return false;
        }

        for (int i = 0; i < this.lists.length; i++) {
            if (!this.lists[i].equals(that.lists[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * HashCodeBuilder appends each element of the array, which matches equals comparing the lists
     * element by element.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.lists).toHashCode();
    }

    /**
     * Goes through indexOf, so only an array tuple of the right length can match.
     */
    @Override
    public boolean contains(Object element) {
        return this.indexOf(element) != -1;
    }

    /**
     * Accepts any array, including primitive ones, which Array.get boxes. Null, non-array input or
     * a length other than the number of lists gives -1.
     */
    @Override
    public int indexOf(Object element) {
        if (element == null) {
            return -1;
        }

        if (!element.getClass().isArray()) {
            return -1;
        }

        int tupleSize = Array.getLength(element);

        if (tupleSize != this.lists.length) {
            return -1;
        }

        int index = 0;

        // Walks from the last component to the first, with factor equal to the product of the
        // sizes to the right. For sizes [2,3] and a tuple whose parts sit at positions 1 and 2:
        // i=1 adds 2*1, then i=0 adds 1*3, giving index 5.
        for (int i = tupleSize - 1, factor = 1; i >= 0; factor *= this.dimensionSizes[i], i--) {
            int position = this.lists[i].indexOf(Array.get(element, i));

            // a component missing from its list means the tuple is not in the product
            if (position == -1) {
                return -1;
            }

            index += position * factor;
        }

        return index;
    }

    /**
     * Uses the same mapping but takes each list's last occurrence. Since every digit is maximized,
     * the result is the largest index whose tuple equals the element.
     */
    @Override
    public int lastIndexOf(Object element) {
        if (element == null) {
            return -1;
        }

        if (!element.getClass().isArray()) {
            return -1;
        }

        int tupleSize = Array.getLength(element);

        if (tupleSize != this.lists.length) {
            return -1;
        }

        int index = 0;

        for (int i = tupleSize - 1, factor = 1; i >= 0; factor *= this.dimensionSizes[i], i--) {
            int position = this.lists[i].lastIndexOf(Array.get(element, i));

            // a component missing from its list means the tuple is not in the product
            if (position == -1) {
                return -1;
            }

            index += position * factor;
        }

        return index;
    }

    @Override
    public Object get(int index) {
        // Passes null as the holder, which leaves the subclass to supply the result object.
        return this.getObject(index, null);
    }

    /**
     * Builds the element at the given index. {@link #get(int)} passes null as the second argument.
     */
    public abstract Object getObject(int index, Object obj);

    /**
     * Returns the digit positions without looking up any elements.
     */
    public int[] getIndices(int index) {
        return getIndices(index, null);
    }

    /**
     * Peels digits off by modulus from the last position. Whatever quotient remains becomes digit
     * 0, and it is below dimensionSizes[0] because index < size. For sizes [2,3,4] and index 17:
     * 17%4=1 leaves 4, 4%3=1 leaves 1, giving [1,1,1]. A supplied array is reused only if its
     * length equals the number of lists.
     */
    public int[] getIndices(int index, int[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        if (obj == null) {
            obj = new int[this.dimensionSizes.length];
        } else if (obj.length != this.dimensionSizes.length) {
            throw new IllegalArgumentException(CartesianProductList.decodedMessages[1]);
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = index % this.dimensionSizes[i];
            index /= this.dimensionSizes[i];
        }

        obj[0] = index;

        return obj;
    }

    public ListIterator tupleIterator() {
        return this.tupleIterator(0);
    }

    /**
     * Returns an IndexedListIterator over this list, positioned at the given index.
     */
    public ListIterator tupleIterator(int index) {
        return new IndexedListIterator(this, index);
    }

    /**
     * Uses the same decomposition as getIndices but stores the elements themselves. The caller
     * must supply an array with at least one slot per list, because its length is not checked.
     */
    protected Object[] getObjects(int index, Object[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = this.lists[i].get(index % this.dimensionSizes[i]);
            index /= this.dimensionSizes[i];
        }

        obj[0] = this.lists[0].get(index);

        return obj;
    }

    /**
     * Each element is unboxed as a Character. A non-Character element throws ClassCastException,
     * and a null element throws NullPointerException.
     */
    protected char[] getChars(int index, char[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = (Character) this.lists[i].get(index % this.dimensionSizes[i]);
            index /= this.dimensionSizes[i];
        }

        obj[0] = (Character) this.lists[0].get(index);

        return obj;
    }

    /**
     * Requires Boolean elements and unboxes them like getChars.
     */
    protected boolean[] getBooleans(int index, boolean[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = (Boolean) this.lists[i].get(index % this.dimensionSizes[i]);
            index /= this.dimensionSizes[i];
        }

        obj[0] = (Boolean) this.lists[0].get(index);

        return obj;
    }

    /**
     * Accepts any Number and narrows it with byteValue, so an Integer 300 becomes 44.
     */
    protected byte[] getBytes(int index, byte[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = ((Number) this.lists[i].get(index % this.dimensionSizes[i])).byteValue();
            index /= this.dimensionSizes[i];
        }

        obj[0] = ((Number) this.lists[0].get(index)).byteValue();

        return obj;
    }

    /**
     * Narrows with shortValue. The int, long, float and double variants below follow the same
     * pattern with the matching Number conversion; float may lose precision for large longs.
     */
    protected short[] getShorts(int index, short[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = ((Number) this.lists[i].get(index % this.dimensionSizes[i])).shortValue();
            index /= this.dimensionSizes[i];
        }

        obj[0] = ((Number) this.lists[0].get(index)).shortValue();

        return obj;
    }

    protected int[] getInts(int index, int[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = ((Number) this.lists[i].get(index % this.dimensionSizes[i])).intValue();
            index /= this.dimensionSizes[i];
        }

        obj[0] = ((Number) this.lists[0].get(index)).intValue();

        return obj;
    }

    protected long[] getLongs(int index, long[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = ((Number) this.lists[i].get(index % this.dimensionSizes[i])).longValue();
            index /= this.dimensionSizes[i];
        }

        obj[0] = ((Number) this.lists[0].get(index)).longValue();

        return obj;
    }

    protected float[] getFloats(int index, float[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = ((Number) this.lists[i].get(index % this.dimensionSizes[i])).floatValue();
            index /= this.dimensionSizes[i];
        }

        obj[0] = ((Number) this.lists[0].get(index)).floatValue();

        return obj;
    }

    protected double[] getDoubles(int index, double[] obj) {
        if ((index >= this.size) || (index < 0)) {
            throw new IndexOutOfBoundsException();
        }

        for (int i = this.dimensionSizes.length - 1; i > 0; i--) {
            obj[i] = ((Number) this.lists[i].get(index % this.dimensionSizes[i])).doubleValue();
            index /= this.dimensionSizes[i];
        }

        obj[0] = ((Number) this.lists[0].get(index)).doubleValue();

        return obj;
    }

    /**
     * Fixed at construction, even if the component lists change afterwards.
     */
    @Override
    public int size() {
        return this.size;
    }

    /**
     * Each factory wraps the given array in a different concrete subclass, which supplies
     * getObject.
     */
    public static CartesianProductList ofLists(List[] lists) {
        return new ObjectColumnView(lists);
    }

    /**
     * Hands the class argument to the subclass together with the lists.
     */
    public static CartesianProductList ofTypedLists(Class type, List[] lists) {
        return new ClassedObjectColumnView(lists, type);
    }

    public static CartesianProductList ofLazyLists(List[] lists) {
        return new CharColumnView(lists);
    }

    public static CartesianProductList ofSlicedLists(List[] lists) {
        return new BooleanColumnView(lists);
    }

    public static CartesianProductList ofRowLists(List[] lists) {
        return new ByteArrayIntersection(lists);
    }

    public static CartesianProductList ofColumnLists(List[] lists) {
        return new ShortArrayIntersection(lists);
    }

    public static CartesianProductList ofPairLists(List[] lists) {
        return new IntArrayIntersection(lists);
    }

    public static CartesianProductList ofTripleLists(List[] lists) {
        return new LongArrayIntersection(lists);
    }

    public static CartesianProductList ofReversedLists(List[] lists) {
        return new FloatColumnsSet(lists);
    }

    public static CartesianProductList ofChunkedLists(List[] lists) {
        return new DoubleColumnsSet(lists);
    }

    /**
     * Gives package classes read access to the private size.
     */
    static int sizeOf(CartesianProductList source) {
        return source.size;
    }

    /**
     * Lets subclasses such as RandomAccessCartesianList reach the private constructor that
     * computes the sizes.
     */
    CartesianProductList(List[] items, IndexedListIterator iterator) {
        this(items);
    }

    /**
     * A one-character input has that character XORed with 49; any other input is returned
     * unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] ^= 49;
        }
        return result;
    }

    /**
     * XORs each character with one of five keys chosen by position mod 5, then interns the result.
     */
    private static String decodeText(char[] data) {
        for (int i = 0, length = data.length; length > i; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 91;
                    break;
                case 1:
                    data[i] ^= 82;
                    break;
                case 2:
                    data[i] ^= 84;
                    break;
                case 3:
                    data[i] ^= 25;
                    break;
                default:
                    data[i] ^= 49;
            }
        }
        return new String(data).intern();
    }
}

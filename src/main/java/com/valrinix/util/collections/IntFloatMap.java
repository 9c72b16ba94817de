/*
 * Abstract int-to-float map whose subclasses supply key traversal, lookup, insertion and removal,
 * while most other operations are built on forEachKey by passing small procedure objects that
 * visit keys one at a time. forEachEntry pairs each key with get(key), and containsValue, equals,
 * indexOfValue and collectEntries go through it. The listing and sorting helpers fill
 * caller-supplied Colt lists, and the two string forms print key-value pairs between brackets.
 */
package com.valrinix.util.collections;

import cern.colt.GenericSorting;
import cern.colt.function.DoubleFunction;
import cern.colt.function.IntDoubleProcedure;
import cern.colt.function.IntProcedure;
import cern.colt.list.DoubleArrayList;
import cern.colt.list.FloatArrayList;
import cern.colt.list.IntArrayList;
import cern.colt.map.AbstractMap;

/**
 * Abstract base class for maps from int keys to float values.
 */
public abstract class IntFloatMap extends AbstractMap {
    private static String[] separators = {decode(toChars("")), decode(toChars(""))};

    protected IntFloatMap() {
    }

    public void forEachValue(DoubleFunction function) {
        throw new UnsupportedOperationException();
    }

    public void putAll(IntFloatMap source) {
        throw new UnsupportedOperationException();
    }

    public boolean containsKey(int key) {
        // Colt traversals return false when the visiting procedure stops them early, so membership
        // is the negation of forEachKey's result.
        return !forEachKey(new IntNotEqualsProcedure(this, key));
    }

    public boolean containsValue(double value) {
        return !forEachEntry(new DoubleNotEqualsProcedure(this, value));
    }

    public IntFloatMap copy() {
        try {
            return (IntFloatMap) clone();
        } catch (Throwable throwable) {
            // Any failure from clone, including the checked CloneNotSupportedException, is
            // rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof IntFloatMap)) {
            return false;
        }
        IntFloatMap other = (IntFloatMap) object;
        // Unequal sizes rule out equality before any per-entry comparison is made.
        if (other.size() != size()) {
            return false;
        }

        // Entries are checked in both directions; ValueEqualsProcedure2 requires each key of other
        // to be present in this map with an equal value.
        return forEachEntry(new ValueEqualsProcedure(this, other)) && other.forEachEntry(new ValueEqualsProcedure2(this));
    }

    public abstract boolean forEachKey(IntProcedure procedure);

    /**
     * Each visited key costs one get call, and the traversal stops as soon as the wrapped
     * procedure returns false.
     */
    public boolean forEachEntry(IntDoubleProcedure procedure) {
        return forEachKey(new KeyValueProcedure(this, procedure));
    }

    public abstract float get(int key);

    public int indexOfValue(float value) {
        final int[] holder = new int[1];
        // holder carries the key found by the finder; a true result means the traversal ran to the
        // end without stopping, reported as Integer.MIN_VALUE.
        boolean notFound = forEachEntry(new ValueKeyFinder(this, value, holder));
        if (notFound) return Integer.MIN_VALUE;
        return holder[0];
    }

    public IntArrayList keys() {
        IntArrayList list = new IntArrayList(size());
        keysInto(list);
        return list;
    }

    public void keysInto(IntArrayList list) {
        // Clearing first keeps keys from earlier calls from accumulating in a reused list.
        list.clear();
        forEachKey(new KeyCollector(this, list));
    }

    public void sortKeys(IntArrayList list) {
        sortKeysWithValues(list, new FloatArrayList(size()));
    }

    public void collectEntries(IntDoubleProcedure predicate, IntArrayList keyList, DoubleArrayList valueList) {
        keyList.clear();
        valueList.clear();
        forEachEntry(new FilteredPairCollector(this, predicate, keyList, valueList));
    }

    public void sortKeysAndValuesInto(IntArrayList keyList, DoubleArrayList valueList) {
        keysInto(keyList);
        keyList.sort();
        // setQuick skips bounds checks, so valueList is sized to match keyList first; slot i then
        // receives the value of the i-th sorted key.
        valueList.setSize(keyList.size());
        for (int i = keyList.size(); --i >= 0;) {
            valueList.setQuick(i, get(keyList.getQuick(i)));
            if (FlowControl.loopGuard != 0) break;
        }
    }

    public void sortKeysWithValues(IntArrayList keyList, FloatArrayList valueList) {
        keysInto(keyList);
        valuesInto(valueList);

        // elements() exposes the lists' backing arrays, so sorting those arrays reorders the
        // caller's lists in place.
        int elements[] = keyList.elements();
        float values[] = valueList.elements();

        final FloatIntSwapper intSwapper = new FloatIntSwapper(this, values, elements);
        final FloatThenIntComparator intComparator = new FloatThenIntComparator(this, values, elements);

        int length = keyList.size();
        // The comparator and swapper share the same two arrays, so every swap moves a key and its
        // value together and pairs stay aligned.
        GenericSorting.quickSort(0, length, intComparator, intSwapper);
    }

    public abstract boolean put(int key, float value);

    public abstract boolean removeKey(int key);

    @Override
    public String toString() {
        IntArrayList keys = keys();
        // The result holds the keys in traversal order on one line, then the key-value pairs
        // sorted by key.
        StringBuffer buf = new StringBuffer(keys.toString() + "\n");
        keys.sort();
        buf.append("[");
        // For an empty map last is -1, so the loop is skipped and the result ends with "[]"; for
        // keys 1 and 2 it prints 1, separator, value, second separator, 2, separator, value.
        for (int i = 0, last = keys.size() - 1; i <= last; i++) {
            int key = keys.get(i);
            buf.append(String.valueOf(key));
            buf.append(separators[0]);
            buf.append(String.valueOf(get(key)));
            if (i < last) {
                buf.append(separators[1]);
            }
            if (FlowControl.loopGuard != 0) break;
        }
        buf.append("]");

        return buf.toString();
    }

    public String toUnsortedString() {
        IntArrayList keys = new IntArrayList();
        // Pairs are listed in the order sortKeys produces rather than by key.
        sortKeys(keys);
        StringBuffer buf = new StringBuffer();
        buf.append("[");
        for (int i = 0, last = keys.size() - 1; i <= last; i++) {
            int key = keys.get(i);
            buf.append(String.valueOf(key));
            buf.append(separators[0]);
            buf.append(String.valueOf(get(key)));
            if (i < last) {
                buf.append(separators[1]);
            }
            if (FlowControl.loopGuard != 0) break;
        }
        buf.append("]");

        return buf.toString();
    }

    public FloatArrayList values() {
        FloatArrayList list = new FloatArrayList(size());
        valuesInto(list);
        return list;
    }

    public void valuesInto(FloatArrayList list) {
        list.clear();
        forEachKey(new FloatValueCollector(this, list));
    }

    private static char[] toChars(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) charArray[0] ^= '\u0014';
        return charArray;
    }

    private static String decode(char[] charArray) {
        for (int i = 0, length = charArray.length; i < length; i++) {
            charArray[i] ^= (i % 5 == 3) ? 'A' :
                    (i % 5 == 4) ? '\u0014' :
                            (i % 5 == 0) ? 'l' :
                                    (i % 5 == 1) ? 'R' : '\u001D';
        }
        return new String(charArray).intern();
    }

    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause; the return
     * type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}

/*
 * A condition that an int column equals one value, held as an IntKey. matchesSameColumn checks the
 * value against another value node, an IntValueSet or a RangeNode and lets the other operator
 * visit it on a match. matchesOther combines this node with another value or set into an
 * IntValueSet that is handed to visitPair. Unlike the float variant, all comparisons are exact.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.util.Arrays;

public class IntValueNode extends AbstractValueNode
{

    public IntValueNode(String s, int i)
    {
        super(s);
        key = new IntKey(i);
    }

    public int getValue()
    {
        return key.getValue();
    }

    protected String describe()
    {
        return getColumnName() + "=" + key;
    }

    /**
     * A match is an equal value, a set whose sorted entries contain the key, or a range whose
     * contains accepts it. For example, 7 matches a range from 1 to 10 with step 3 because (7 - 1)
     * % 3 == 0, but 8 does not. When there is no match, both conditions get setDescending(FALSE).
     * Other kinds of condition return false.
     */
    public boolean matchesSameColumn(ColumnCondition condition)
    {
        int i = Condition.counter;
        if (condition instanceof IntValueNode)
        {
            IntValueNode other = (IntValueNode)condition;
            if (other.getValue() == key.getValue())
            {
                other.getOperator().visit(other);
                if (i == 0)
                    return true;
            }
            setDescending(Boolean.FALSE);
            other.setDescending(Boolean.FALSE);
            return true;
        }
        if (condition instanceof IntValueSet)
        {
            IntValueSet set = (IntValueSet)condition;
            if (Arrays.binarySearch(set.getEntries(), key) >= 0)
            {
                set.getOperator().visit(set);
                if (i == 0)
                    return true;
            }
            setDescending(Boolean.FALSE);
            set.setDescending(Boolean.FALSE);
            return true;
        }
        if (condition instanceof RangeNode)
        {
            RangeNode range = (RangeNode)condition;
            if (range.contains(key.getValue()))
            {
                range.getOperator().visit(range);
                if (i == 0)
                    return true;
            }
            setDescending(Boolean.FALSE);
            range.setDescending(Boolean.FALSE);
            return true;
        }
        return false;
    }

    /**
     * A different node value gives visitPair(this, [this, other]), then the other node is visited
     * and the final return gives true. A set that lacks the key is copied with the key appended
     * last; for example, {2, 5} with 3 gives [2, 5, 3]. Other kinds of condition return false.
     */
    public boolean matchesOther(ColumnCondition condition)
    {
        if (condition instanceof IntValueNode)
        {
            IntValueNode other = (IntValueNode)condition;
            if (other.getValue() != key.getValue())
                getOperator().visitPair(this, new IntValueSet(getColumnName(), new int[] {
                    key.getValue(), other.key.getValue()
                }));
            other.getOperator().visit(other);
        } else
        {
            if (condition instanceof IntValueSet)
            {
                IntValueSet set = (IntValueSet)condition;
                if (Arrays.binarySearch(set.getEntries(), key) < 0)
                {
                    IntKey keys[] = new IntKey[1 + set.getEntries().length];
                    if (set.getEntries().length > 0)
                        System.arraycopy(set.getEntries(), 0, keys, 0, set.getEntries().length);
                    keys[keys.length - 1] = key;
                    set.getOperator().visitPair(set, new IntValueSet(set.getColumnName(), toInts(keys)));
                }
                getOperator().visit(this);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Unwraps the keys to ints in the same order.
     */
    private int[] toInts(IntKey keys[])
    {
        int i = Condition.counter;
        int values[] = new int[keys.length];
        int j = 0;
        do
        {
            if (j >= values.length)
                return values;
            values[j] = keys[j].getValue();
            j++;
        } while (i == 0);
        return values;
    }

    /**
     * Builds a new one-element array on each call.
     */
    public IntKey[] getIntKeys()
    {
        return (new IntKey[] {
            key
        });
    }

    public IndexKey[] getKeys()
    {
        return getIntKeys();
    }

    private final IntKey key;
}

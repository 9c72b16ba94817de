/*
 * A condition that a float column equals one value. The value is kept both as a float and as a
 * FloatKey, so it can be searched for among the entries of a FloatValueSet. matchesSameColumn
 * checks the value against a second condition and lets the other operator visit it on a match.
 * matchesOther merges the two conditions into a FloatValueSet that is handed to visitPair.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.util.Arrays;

public class FloatValueNode extends AbstractValueNode
{

    public FloatValueNode(String s, float f)
    {
        super(s);
        value = f;
        key = new FloatKey(f);
    }

    public float getValue()
    {
        return value;
    }

    protected String describe()
    {
        return getColumnName() + "=" + value;
    }

    /**
     * Against another node, values within 1e-06 count as equal: 1.0 and 1.0000005 match, but 1.0
     * and 1.00001 do not. Against a set, an exact binarySearch is used, so the entries must be
     * sorted. When there is no match, both conditions get setDescending(FALSE). Any other kind of
     * condition returns false and changes nothing.
     */
    public boolean matchesSameColumn(ColumnCondition condition)
    {
        int i = Condition.counter;
        if (condition instanceof FloatValueNode)
        {
            FloatValueNode other = (FloatValueNode)condition;
            if (Math.abs(other.getValue() - value) < 1e-06)
            {
                other.getOperator().visit(other);
                if (i == 0)
                    return true;
            }
            setDescending(Boolean.FALSE);
            other.setDescending(Boolean.FALSE);
            return true;
        }
        if (condition instanceof FloatValueSet)
        {
            FloatValueSet set = (FloatValueSet)condition;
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
        return false;
    }

    /**
     * Here values are compared with exact !=, not with the 1e-06 tolerance. For a set that lacks
     * this value, its entries are copied and this value is appended last; for example, a set of
     * {1, 3} with 2 gives [1, 3, 2]. A different node value produces the pair [value, other].
     * Other kinds of condition return false.
     */
    public boolean matchesOther(ColumnCondition condition)
    {
        if (condition instanceof FloatValueNode)
        {
            FloatValueNode other = (FloatValueNode)condition;
            if (other.getValue() != value)
                getOperator().visitPair(this, new FloatValueSet(getColumnName(), new float[] {
                    value, other.value
                }));
            other.getOperator().visit(other);
            return true;
        }
        if (condition instanceof FloatValueSet)
        {
            FloatValueSet set = (FloatValueSet)condition;
            if (Arrays.binarySearch(set.getEntries(), key) < 0)
            {
                float values[] = new float[1 + set.getEntries().length];
                if (set.getEntries().length > 0)
                    System.arraycopy(toFloats(set.getEntries()), 0, values, 0, set.getEntries().length);
                values[values.length - 1] = value;
                set.getOperator().visitPair(set, new FloatValueSet(set.getColumnName(), values));
            }
            getOperator().visit(this);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Unwraps each key to its float value, keeping the same order.
     */
    private float[] toFloats(FloatKey keys[])
    {
        int i = Condition.counter;
        float values[] = new float[keys.length];
        int j = 0;
        do
        {
            if (j >= keys.length)
                return values;
            values[j] = keys[j].getValue();
            j++;
        } while (i == 0);
        return values;
    }

    /**
     * Builds a new one-element array on each call.
     */
    public FloatKey[] getFloatKeys()
    {
        return (new FloatKey[] {
            key
        });
    }

    public IndexKey[] getKeys()
    {
        return getFloatKeys();
    }

    private final float value;
    private final FloatKey key;
}

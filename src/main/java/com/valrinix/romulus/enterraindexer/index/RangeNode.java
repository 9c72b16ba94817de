/*
 * A condition that an int column takes the values start, start + step and so on up to end. Its
 * weight counts those values, which lets AbstractSplitNode replace a one-value range with the
 * IntValueNode at start that createChild returns. toValues expands the range into IntKeys through
 * IntSequence. matchesSameColumn reports disjoint ranges, while matchesOther never merges.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.math.IntSequence;

public class RangeNode extends AbstractSplitNode
{

    public RangeNode(String s, int start, int end, int step)
    {
        super(s);
        this.start = start;
        this.end = end;
        this.step = step;
    }

    public int getStart()
    {
        return start;
    }

    public int getEnd()
    {
        return end;
    }

    public int getStep()
    {
        return step;
    }

    /**
     * Only the bounds are compared and step is ignored. For example, ranges from 1 to 5 and from 6
     * to 9 are disjoint, so both get setDescending(FALSE) and true is returned. Ranges that
     * overlap, and conditions that are not ranges, return false and change nothing.
     */
    public boolean matchesSameColumn(ColumnCondition condition)
    {
        if ((condition instanceof RangeNode))
        {
            RangeNode other = (RangeNode)condition;
            // Ranges that do not overlap can never both match.
            if (other.getEnd() < start || other.getStart() > end)
            {
                other.setDescending(Boolean.FALSE);
                setDescending(Boolean.FALSE);
                return true;
            }
        }
        return false;
    }

    public boolean matchesOther(ColumnCondition condition)
    {
        return false;
    }

    protected AbstractValueNode createChild()
    {
        return new IntValueNode(getColumnName(), start);
    }

    /**
     * Uses integer division: start 1, end 10 and step 3 give 1 + 9 / 3 = 4 values (1, 4, 7, 10). A
     * step of zero throws ArithmeticException.
     */
    public int getWeight()
    {
        return 1 + (end - start) / step;
    }

    /**
     * Joins the column name, start, end and step, with labels pieces between them.
     */
    protected String describe()
    {
        return getColumnName() + labels[0] + start + labels[1] + end + labels[2] + step;
    }

    /**
     * With start 1, end 10 and step 3, this accepts 7 but not 8; a step of zero throws
     * ArithmeticException.
     */
    public boolean contains(int i)
    {
        return i >= start && i <= end && (i - start) % step == 0;
    }

    /**
     * Holds one IntKey for each element that IntSequence reports for the same start, end and step,
     * in its order.
     */
    public IntKey[] toValues()
    {
        int i = Condition.counter;
        IntSequence sequence = new IntSequence(start, end, step);
        IntKey keys[] = new IntKey[sequence.countIntervals()];
        int j = 0;
        do
        {
            if (j >= keys.length)
                return keys;
            keys[j] = new IntKey(sequence.getElement(j));
            j++;
        } while (i == 0);
        return keys;
    }

    public IndexKey[] getKeys()
    {
        return toValues();
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x2f;
        return chars;
    }

    // Undoes the position-dependent XOR applied to the stored text.
    private static String xorDecode(char chars[])
    {
        int i = chars.length;
        for (int j = 0; i > j; j++)
        {
            char c = chars[j];
            byte key;
            switch (j % 5)
            {
            case 0: // '\0'
                key = 94;
                break;

            case 1: // '\001'
                key = 1;
                break;

            case 2: // '\002'
                key = 64;
                break;

            case 3: // '\003'
                key = 114;
                break;

            default:
                key = 47;
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

    private static String labels[];
    private final int start;
    private final int end;
    private final int step;

    static 
    {
        labels = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}

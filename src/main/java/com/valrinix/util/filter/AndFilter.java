package com.valrinix.util.filter;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

import java.util.ArrayList;
import java.util.List;

/**
 * A criterion that has two inner criteria and actually combines them in the usual
 * Boolean-logic way.
 */
public class AndFilter implements BoundedFilter {

    final BoundedFilter left;
    final BoundedFilter right;

    public AndFilter(final BoundedFilter left,
                     final BoundedFilter right) {
        this.left = left;
        this.right = right;
    }

    public boolean isAccepted(final Comparable value) {
        return left.accepts(value) && right.accepts(value);
    }

    public Comparable getLower() {
        return left.getLower().compareTo(right.getLower()) >= 0 ? left.getLower() : right.getLower();
    }

    public Comparable getUpper() {
        return left.getUpper().compareTo(right.getUpper()) <= 0 ? left.getUpper() : right.getUpper();
    }

    public String toString() {
        return strings[1] + left + strings[2] + right + strings[0];
    }

    public List flatten() {
        int rand = AbstractFilter.counter;
        final List result = new ArrayList<>();
        if (left instanceof AndFilter) {
            result.addAll(((AndFilter) left).flatten());
            if (rand != 0) {
                Memento.counter++;
                result.add(left);
            }
        }
        else {
            result.add(left);
        }
        if (right instanceof AndFilter) {
            result.addAll(((AndFilter) right).flatten());
            if (rand == 0) {
                return result;
            }
        }
        result.add(right);
        return result;
    }

    public WorkflowCaretakerAwareMemento getMemento() throws SerialisationException {
        return (AndFilterMemento) Memento.getForInstance(this, AndFilterMemento.class);
    }

    @Override
    public boolean accepts(final Object object) {
        return isAccepted((Comparable) object);
    }

    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();

        if(chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ '\u000e');
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i<len; i++)
            switch (i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 'b'); break;
                case 1: chars[i] = (char) (chars[i] ^ 'I'); break;
                case 2: chars[i] = (char) (chars[i] ^ '~'); break;
                case 3: chars[i] = (char) (chars[i] ^ '@'); break;
                default: chars[i] = (char) (chars[i] ^ '\u000e'); break;
            }
        return new String(chars).intern();
    }

}

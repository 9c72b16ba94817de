package com.valrinix.util.filter;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * A criterion that has two inner criteria and actually combines them in the usual
 * Boolean-logic way.
 */
public class OrFilter implements BoundedFilter {

    final BoundedFilter left;
    final BoundedFilter right;

    public OrFilter(final BoundedFilter left,
                    final BoundedFilter right) {
        this.left = left;
        this.right = right;
    }

    public boolean isAccepted(final Comparable value) {
        return left.accepts(value) || right.accepts(value);
    }

    public Comparable getLower() {
        return left.getLower().compareTo(right.getLower()) <= 0 ? left.getLower() : right.getLower();
    }

    public Comparable getUpper() {
        return left.getUpper().compareTo(right.getUpper()) >= 0 ? left.getUpper() : right.getUpper();
    }

    public String toString() {
        return strings[2] + left + strings[1] + right + strings[0];
    }

    public WorkflowCaretakerAwareMemento getMemento() throws SerialisationException {
        return (OrFilterMemento) Memento.getForInstance(this, OrFilterMemento.class);
    }

    @Override
    public boolean accepts(final Object object) {
        return isAccepted((Comparable) object);
    }

    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")) };

    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();

        if(chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ '\u0013');
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i<len; i++)
            switch (i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 'u'); break;
                case 1: chars[i] = (char) (chars[i] ^ 'G'); break;
                case 2: chars[i] = (char) (chars[i] ^ '\u0002'); break;
                case 3: chars[i] = (char) (chars[i] ^ 'D'); break;
                default: chars[i] = (char) (chars[i] ^ '\u0013'); break;
            }
        return new String(chars).intern();
    }

}

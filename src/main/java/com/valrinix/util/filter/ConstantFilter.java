/*
 * A bounded criterion whose verdict ignores its input: accepts returns the fixed result given at
 * construction. The bounds come from the held Range2. ConstantFilterMemento reads result and range
 * directly to persist this filter, and toString puts the text label in front of the result.
 */
package com.valrinix.util.filter;

import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * A criterion that either accepts or does not.
 */
public class ConstantFilter implements BoundedFilter {

    final boolean result;
    final Range2 range;

    public ConstantFilter(final boolean result, final Range2 range) {
        this.result = result;
        this.range = range;
    }

    public boolean isAccepted(final Comparable object) {
        return result;
    }

    /**
     * The lower bound comes from range.getLowerBound(), while the upper bound comes from
     * range.getUpper().
     */
    public Comparable getLower() {
        return range.getLowerBound();
    }

    public Comparable getUpper() {
        return range.getUpper();
    }

    public String toString() {
       return text + result;
    }

    public WorkflowCaretakerAwareMemento getMemento() throws SerialisationException {
        return (ConstantFilterMemento) Memento.getForInstance(this, ConstantFilterMemento.class);
    }

    @Override
    public boolean accepts(final Object object) {
        // The cast still runs, so an argument that is not Comparable throws ClassCastException
        // even though the verdict ignores it.
        return isAccepted((Comparable) object);
    }

    /**
     * Decoded once when the class loads and used only by toString.
     */
    private static String text = xorDecode(toXorChars(""));

    /**
     * Only a one-character input is changed: its character is XORed with '\t', the same key
     * xorDecode uses at position 4.
     */
    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();

        if(chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ '\t');
        }

        return chars;
    }

    /**
     * XORs each character in place with a key picked by index modulo 5; for example, index 3 uses
     * 'U' and index 5 wraps to 'Z'. The result is interned.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i<len; i++)
            switch (i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 'Z'); break;
                case 1: chars[i] = (char) (chars[i] ^ ')'); break;
                case 2: chars[i] = (char) (chars[i] ^ '\u0010'); break;
                case 3: chars[i] = (char) (chars[i] ^ 'U'); break;
                default: chars[i] = (char) (chars[i] ^ '\t'); break;
            }
        return new String(chars).intern();
    }

}

package com.valrinix.util.filter;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * A criterion that accepts whatever its inner criterion rejects.
 */
public class NotFilter implements BoundedFilter {

    final BoundedFilter inner;

    public NotFilter(BoundedFilter inner) {
        this.inner = inner;
    }

    public boolean isAccepted(Comparable object) {
        return !inner.accepts(object);
    }
    
    public Comparable getLower() {
        return inner.getLower();
    }

    public Comparable getUpper() {
        return inner.getUpper();
    }

    public String toString() {
        return strings[0] + inner + strings[1];
    }

    public WorkflowCaretakerAwareMemento getMemento() throws SerialisationException {
        return (NotFilterMemento) Memento.getForInstance(this, NotFilterMemento.class);
    }

    @Override
    public boolean accepts(Object object) {
        return isAccepted((Comparable) object);
    }

    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();

        if(chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 'Y');
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i<len; i++)
            switch (i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ '\u0006'); break;
                case 1: chars[i] = (char) (chars[i] ^ '\\'); break;
                case 2: chars[i] = (char) (chars[i] ^ '\n'); break;
                case 3: chars[i] = (char) (chars[i] ^ 'p'); break;
                default: chars[i] = (char) (chars[i] ^ 'Y'); break;
            }
        return new String(chars).intern();
    }

}

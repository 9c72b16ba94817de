/*
 * Observable list whose elements are the source list's elements passed through mapper.bind, with
 * null results dropped. It registers on the source when constructed and recomputes its whole
 * content through refresh whenever the source reports added or deleted items. As values arrive or
 * leave, it adds itself to or removes itself from mapper for that key, so the binder can notify
 * it.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;

public class MappedNode extends ObservableList implements ValueListener {
    private final ObservableList source;
    protected final ListenerBinder mapper;
    /**
     * Suffix appended to the source name to form this list's name; built once when the class
     * loads.
     */
    private static String label = decodeStrings(toXorChars(""));

    public MappedNode(ObservableList source, ListenerBinder mapper) {
        // No extra Observable2 dependencies are passed; updates come through the source listener
        // instead.
        super(source.name + label, new Observable2[0]);
        this.source = source;
        this.mapper = mapper;
        // Registered last, after source and mapper are set, because the callbacks use both.
        source.addListener((ValueListener) this);
    }

    @Override
    public void updateLists(List deleted, List added) {
        // Ignores which items changed and recomputes everything.
        refresh();
    }

    @Override
    public void updateValue(Object key) {
        // Starts listening for changes to the mapping of this key.
        mapper.addListener(key, this);
    }

    @Override
    public void removeValue(Object key) {
        // Stops listening for this key, matching the registration in updateValue.
        mapper.removeListener(key, this);
    }

    @Override
    protected List computeElements() {
        boolean changeFlag = ObservableList.reversed;

        List sourceElements = source.getElements();
        // Presized to the source size; the result can be shorter, e.g. a source of a, b, c where
        // bind(b) is null gives bind(a), bind(c).
        List newElements = new ArrayList(sourceElements.size());
        for (Object element : sourceElements)
        {
            Object o = mapper.bind(element);

            if (o != null)
                newElements.add(o);
            if (changeFlag) {
                break;
            }
        }
        return newElements;
    }

    private static char[] toXorChars(String seed) {
        // The input array is changed in place and returned.
        char[] chars = seed.toCharArray();

        if (chars.length ==  1) {
            chars[0] = ((char)(chars[0] ^ 'u'));
        }
        return chars;
    }

    private static String decodeStrings(char[] chars) {
        int i=0;
    	for (i=0; i<chars.length; i++) {
            int key=0;
            switch (i % 5) {
               case 0: key = 'y'; break;
               case 1: key = 'L'; break;
               case 2: key = 'x'; break;
               case 3: key = 'o'; break;
               default: key = 'u';
           } 
            // Each char is XORed with one of five key chars, chosen by index modulo 5; the result
            // is interned.
            chars[i] = ((char) (chars[i] ^ key));
        }
        
        return new String(chars).intern();
    }
}

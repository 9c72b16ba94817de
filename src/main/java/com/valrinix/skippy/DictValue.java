/*
 * Stores a dict as a map from Briefable keys to Value entries. Equality compares entry by entry,
 * indexRef hands out VariableReference slots keyed by a Briefable, and wrap rebuilds a dict from
 * an IndexedList. wrap relies on the list being in the same order as indices(): both walk the key
 * set of the same unchanged HashMap. toString and brief render the entries or just their count.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class that implements a <i>dict</i> value.
 */
public class DictValue extends AbstractValue implements Copyable {

	/**
	 * Keys must be Briefable, since indexRef accepts only those and toString casts them. Values
	 * are cast to Value.
	 */
	Map entries = new HashMap();
	
	private static String[] strings = { decodeToString(decodeToChars("")),
        	decodeToString(decodeToChars("")),
        	decodeToString(decodeToChars("")),
        	decodeToString(decodeToChars("")),
        	decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")),
    		decodeToString(decodeToChars("")),
    		decodeToString(decodeToChars("")) };
	
    @Override
	public boolean equals(Value v) {
        return v instanceof DictValue && sameEntries((DictValue)v);
    }

    /**
     * The size test runs first, so key containment plus equal sizes rules out extra keys in _dict.
     * For example, {a:1} against {a:1, b:2} fails on size alone.
     */
    public boolean sameEntries(DictValue _dict) {
    	boolean EXIT = AbstractValue.EXIT;
        if (entries.size() != _dict.entries.size()) {
            return false;
            }
        Set keys = entries.keySet();
        for (Iterator it = keys.iterator(); it.hasNext(); ) {
            Object key = it.next();
            if (!_dict.entries.containsKey(key) ||
                !(((Value)entries.get(key)).equals(
                (Value)_dict.entries.get(key)))) {
                return false;
                }
        	if (EXIT) {
        		break;
        	}
            }
        return true;
    }

    @Override
	public ValueType type() {
        return ValueType.dict;
    }

    @Override
	public boolean isnull() {
        // A dict with no entries counts as null.
        return entries.size() == 0;
    }

    @Override
	public Copyable wrap(IndexedList _list) {
    	boolean EXIT = AbstractValue.EXIT;
        DictValue ret = new DictValue();
        Set keys = entries.keySet();
        int i = 0;
        // Pairs the i-th key of this dict's key iteration with element i of _list. Keys in ret
        // stay the same, and only their values are replaced from the list.
        for (Iterator it = keys.iterator(); it.hasNext();) {
            Object key = it.next();
            ret.entries.put(key, _list.get(i++));
            if (EXIT) {
            	break;
            }
            }
        return ret;
    }
    
    @Override
	public Slot indexRef(Object _element) {
        // Only Briefable objects can be dict keys, so any other index is rejected with a
        // ProcessingException.
        if (!(_element instanceof Briefable)) {
            throw new ProcessingException(strings[5]);
            }
        return new VariableReference(this, (Briefable)_element);
    }

    @Override
	public List indices() {
        // Returns a new list, so callers can change it without touching the map's keys.
        return new ArrayList(entries.keySet());
    }
    
    @Override
	public String brief() {
    	return strings[6] + entries.size() + strings[7];
    }
    
    @Override
	public String toString() {
    	boolean EXIT = AbstractValue.EXIT;
        StringBuilder ret = new StringBuilder(64);
        ret.append(strings[4]);
        Set entries = this.entries.entrySet();
        boolean first = true;
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            ret.append(strings[3]);
            // The separator goes in before every entry but the first.
            if (!first) {
                ret.append(strings[0]);
                }
            first = false;
            ret.append(((Briefable)entry.getKey()).toString());
            ret.append(strings[2]);
            ret.append(((Value)entry.getValue()).toString());
            if (EXIT) {
            	break;
            }
            }
        ret.append(strings[1]);
        return ret.toString();
        
    }
    
    // Single-character strings get an extra XOR before decoding.
    private static char[] decodeToChars(String str) {
    	char[] chars = str.toCharArray();
    	if (chars.length == 1) {
        	chars[0] ^= 0x2e;
        }
        
    	return chars;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decodeToString(char[] chars) {
    	for (int i = 0, len = chars.length; len > i; i++) {
        	chars[i] ^= (char) (i % 5 == 0 ? 75 : i % 5 == 1 ? 21 : i % 5 == 2 ? 79 : 
        		i % 5 == 3 ? 83 : 46);
        }
    	return (new String(chars)).intern();
    }
}

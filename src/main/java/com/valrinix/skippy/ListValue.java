/*
 * Wraps an ArrayList of interpreter values as the language's list type, exposing it both as a
 * Value and as an IndexedList so generic indexed code can read, write and copy it. Positions are
 * zero-based internally, while error messages report them one-based. Equality compares elements
 * pairwise in order, and an empty list counts as null. Message texts and the brief suffix come
 * from a static string table built at class load.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListValue extends AbstractValue implements Iterable, IndexedList {
    @Override
    public ValueType type() {return ValueType.list;}
    
    public ListValue() {}
    
    /**
     * Copies each element of another indexed store in order; the index advances inside the get
     * call, so a store of size 3 is read at 0, 1, 2.
     */
    public ListValue(IndexedList store) {
        for (int i=0; i<store.size(); items.add(store.get(i++)));
    }

    /**
     * Elements are cast to Value as they are added; the given list is copied, not kept.
     */
    public ListValue(List parts) {
        for (Value part : (List<Value>)parts)
            items.add(part);
    }
    
    /**
     * Returns the live backing list, so changes made through it show in this value.
     */
    public List getItems() {return items;}
    
    /**
     * Element count followed by a fixed suffix; used in the out-of-range messages below.
     */
    @Override
    public String brief() {return ""+items.size()+strings[0];}
    
    /**
     * Renders elements in braces with a separator between neighbours; an empty list prints as {}.
     */
    @Override
    public String toString() {
        final StringBuilder buf=new StringBuilder();
        buf.append('{');
        if (items.size()>0) {
            buf.append(items.get(0).toString());
            for (int i=1; i<items.size(); i++) {
                buf.append(strings[4]);
                buf.append(items.get(i).toString());
            }
        }
        buf.append('}');
        return buf.toString();
    }
    
    @Override
    public boolean equals(Value a) {
        // Another value is equal only if it reports the list type and holds equal items in the
        // same order.
        return a.type()==ValueType.list && sameItems((ListValue)a);
    }
    
    public boolean sameItems(ListValue a) {
        // Different lengths differ at once; otherwise elements are compared pairwise with
        // Value.equals, stopping at the first mismatch.
        if (items.size()!=a.items.size()) return false;
        for (int i=0; i<items.size(); i++)
            if (!((Value)items.get(i)).equals((Value)a.items.get(i)))
                return false;
        return true;
    }
        
    @Override
    public boolean isnull() {return items.size()==0;}
    
    @Override
    public Iterator iterator() {return items.iterator();}
    
    @Override
    public void add(Value what) {
        items.add(what);
    }
    
    /**
     * Removes only the first element equal to what, scanning from the front; returns false and
     * leaves the list unchanged when none matches.
     */
    public boolean removeItem(Value what) {
        for (int i=0; i<items.size(); i++)
            if (what.equals((Value)items.get(i))) {
                items.remove(i);
                return true;
            }
        return false;
    }
    
    // IndexedList ----------------------------------------------------------------------------------------------------------
    
    @Override
    public void set(int ii, Value what) {
        // An out-of-range index becomes a SkippyException showing the one-based position, so index
        // 4 is reported as 5, followed by the brief.
        try {items.set(ii, what);} catch(IndexOutOfBoundsException ex) {
            throw new SkippyException(strings[2]+(ii+1)+strings[1]+brief());
        }
    }
    
    @Override
    public Value get(int ii) {
        try {return (Value)items.get(ii);} catch(IndexOutOfBoundsException ex) {
            throw new SkippyException(strings[2]+(ii+1)+strings[1]+brief());
        }
    }
    
    /**
     * Unlike get, this removes the element at ii and returns it, shifting later elements down; a
     * bad index raises the ArrayList exception unchanged.
     */
    @Override
    public Value getAt(int ii) {
        return (Value)items.remove(ii);
    }
    
    @Override
    public int size() {return items.size();}
    
    @Override
    public Slot indexRef(Object index) {
        // Only Integer indexes are accepted; any other type gives IllegalArgumentException naming
        // its class. An IndexOutOfBoundsException while creating the BoundSlot is turned into the
        // same one-based message as get.
        if (index instanceof Integer)
            try {return new BoundSlot(this, (Integer)index);} catch(IndexOutOfBoundsException ex) {
                throw new SkippyException(strings[2]+(((Integer)index)+1)+strings[1]+brief());
            }
        else throw new IllegalArgumentException(strings[3]+index.getClass().getName());
    }
    
    @Override
    public List indices() {
        final List outp=new ArrayList<>();
        for (int i=0; i<items.size(); outp.add(i++));
        return outp;
    }
    
    @Override
    public Copyable wrap(IndexedList store) {
        return new ListValue(store);
    }
    
    @Override
    public Value[] toArray() {
        return (Value[])items.toArray(new Value[items.size()]);
    }
    
    /**
     * Returns a new list in reverse order; this list is not changed.
     */
    public Value reversed() {
        final ListValue rev=new ListValue();
        for (int i=items.size()-1; i>=0; rev.add((Value)items.get(i--)));
        return rev;
    }

    /**
     * Single-character inputs get one extra XOR with a fixed mask before unscramble runs.
     */
    private static char[] toCharArrayXor(String inp) {
        char[] outp=inp.toCharArray();
        if (outp.length== 1) 
            outp[0] ^= (char)0x5c;
        return outp;
    }
    
    /**
     * XORs each character in place with a key that cycles through five values by position, then
     * interns the result.
     */
    private static String unscramble(char[] inp) {
        char[] outp=inp;
        for (int i=0, len2=outp.length; i<len2; i++) 
            outp[i]=(char)(outp[i]^(i%5==0?35:(i%5==1?4:(i%5==2?18:(i%5==3?16:92)))));
        return new String(outp).intern();
    }
        
    /**
     * Indexes 0 and 4 serve brief and toString; indexes 1 to 3 build the error messages in set,
     * get and indexRef.
     */
    private static String[] strings={
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor("")),
    };

    // fields ---------------------------------------------------------------------------------------------------------------

    List items=new ArrayList<>();
}

/*
 * Maps names to UnitField values in a HashMap and serves them as a VariableSource: variables
 * returns every field and find looks one up by name. Names must be unique within the map, and
 * clear empties it so names can be added again.
 */
package com.valrinix.util.fileio;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.units.Unit;

public class UnitFieldRegistry implements VariableSource {
    
    private Map fields;
    private static String[] strings;
    
    public UnitFieldRegistry() {
        this.fields = new HashMap();
    }
    
    public UnitField getField(String name) {
        // Plain HashMap lookup, so an unknown name gives null.
        return (UnitField) this.fields.get(name);
    }
    
    public void add(String name, NamedUnit type, Unit unit) {
        // The field is built before the duplicate check, so a duplicate name still calls
        // UnitField.valueOf before the exception is thrown.
        final UnitField unitField = UnitField.valueOf(type, unit);
        if (this.fields.containsKey(name)) {
            // The message puts the name between two table entries; the existing mapping is left
            // untouched.
            throw new IllegalArgumentException(UnitFieldRegistry.strings[1] + name + UnitFieldRegistry.strings[2]);
        }
        this.fields.put(name, unitField);
    }
    
    public void clear() {
        this.fields.clear();
    }
    
    public UnitField[] allFields() {
        // Order follows HashMap iteration and is not fixed.
        return (UnitField[]) this.fields.values().toArray(new UnitField[0]);
    }
    
    @Override
    public String toString() {
        // Multi-line form showing the whole map under one label from the string table.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append(UnitFieldRegistry.strings[0], this.fields).toString();
    }
    
    @Override
    public NamedUnit[] variables() {
        return this.allFields();
    }
    
    @Override
    public NamedUnit find(String name) {
        return this.getField(name);
    }
    
    private static char[] toChars(String string) {
        final char[] chars = string.toCharArray();
        // Only one-character input gets this extra XOR with a fixed value; other lengths pass
        // through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }
    
    // Undoes the XOR encoding of the string table.
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        int i = 0;
        while (length > i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = '.';
                    break;
                }
                case 1: {
                    key = 'm';
                    break;
                }
                case 2: {
                    key = '\u0018';
                    break;
                }
                case 3: {
                    key = '[';
                    break;
                }
                default: {
                    key = 'y';
                    break;
                }
            }
            // Each char is XORed with one of five fixed keys chosen by i % 5; the decoded string
            // is interned.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    static {
        // Filled once when the class loads, before add or toString can read it.
        UnitFieldRegistry.strings = new String[] { decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")) };
    }
}

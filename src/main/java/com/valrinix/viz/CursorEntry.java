/*
 * Holds a value, a cursor and an int type together in public, mutable fields.
 */
package com.valrinix.viz;

import java.awt.Cursor;

class CursorEntry {
    public Object value;
    public Cursor cursor;
    public int type;

    public CursorEntry(Object value, Cursor cursor, int type) {
        this.value = value;
        this.cursor = cursor;
        this.type = type;
    }
}

/*
 * Declares an ordered, index-addressed colour collection that can be iterated, read one colour at
 * a time, edited in place by index and copied out as an array.
 */
package com.valrinix.util.ui;

import java.awt.Color;

public interface ColorSource extends Iterable
{
        
    public abstract Color nextColor();
    
    public abstract Color colorAt(int i);
    
    public abstract boolean removeColor(Color color);
    
    public abstract void replaceColor(int i, Color color);
    
    public abstract void insertColor(int i, Color color);
    
    public abstract int size();
    
    public abstract Color[] toArray();
}

/*
 * Holds a named float value at a coordinate, with an enabled flag, and serves it through the
 * PropertyPoint interface; every field can be changed after construction. The no-argument
 * constructor leaves name and location null and value zero, so a caller such as memento
 * restoration must fill it through the setters. getValue and getDoubleValue report the same
 * number, the second widened to double.
 */
package com.valrinix.earth.property.parametric;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.ui.ResourceIcon;

import java.awt.Image;

/**
 * Lightweight property point with mutable state.
 */
public class MutablePropertyPoint implements PropertyPoint {
	
	/** the name of the property */
	private String name;
	
	/** the location */
	private Coordinate location;
	
	/** the value */
	private float value;	
	
	/** is this point valid */
	private boolean enabled = true;
	
	    
    /**
     * Sets all four fields as given; the location object is stored as passed, not copied.
     */
    public MutablePropertyPoint(final String name,final Coordinate location,final float value, boolean enabled){
    	this.location = location;
    	this.name = name;
    	this.value = value;
    	this.enabled = enabled;
    }
    
    /**
     * Delegates to the full constructor with enabled set to true.
     */
    public MutablePropertyPoint(final String name,final Coordinate location,final float value){
       this(name, location, value, true);
    }
    
    /**
     * Name and location stay null and value 0; enabled keeps its field default of true.
     */
    public MutablePropertyPoint() {
	}

    @Override
    public String getName() {
        return name;
    }
    
	@Override
	public Coordinate getLocation() {
		return location;
	}
	

	@Override
	public float getValue() {
		return value;
	}

	@Override
	public boolean isEnabled() {
		return enabled ;
	}

	public void setEnabled(final boolean b) {
		 enabled = b;
	}

	public void setValue(final float f) {
		value = f;
	}

	public void setLocation(Coordinate l) {
		location = l;
	}

	public void setName(final String string) {
		name = string;
	}	

	@Override
	public String toString() {		
		// Joins name, value and location with single spaces after a fixed table prefix; the table
		// suffix is appended only when the point is disabled.
		return ( strings[1]) +name  + " " + value + " " + location + (this.enabled?"":(strings[0]));
	}	
		
	@Override
	public Image getImage() {
		// Returns the same shared icon image for every point, whatever its value or state.
		return ResourceIcon.fluid2.getImageIcon().getImage();
	}

	@Override
	public double getDoubleValue() {
		// The float is widened exactly, so no rounding happens here.
		return value;
	}	
	
	private static String[] strings = {
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")),};

	private static char[] toXorChars(String s){
		char[] chars = s.toCharArray();
		if(chars.length== 1) { 
			chars[0] ^= 'q';
	  }
		return chars;
	}
	/**
	 * Each character is XORed in place with one of five keys, picked by its index mod 5, and the
	 * result is interned so equal texts share one instance.
	 */
	private static String decodeStrings(char[] chars){
		for(int i = 0,n=chars.length; i<n ;i++){
			switch(i %5){
			case 0: chars[i] = (char)( chars[i] ^ 'F'); break;
			case 1: chars[i] = (char)( chars[i] ^ 'D'); break;
			case 2: chars[i] = (char)( chars[i] ^ 'A'); break;
			case 3: chars[i] = (char)( chars[i] ^ '{'); break;
			default: chars[i] = (char)( chars[i] ^ 'q');
			}
		}return new String(chars).intern();
	}	 
	
}

/*
 * Holds the display settings for one curve: a lower and an upper quantity bound, a colour, and
 * visible and locked flags, all changeable through setters.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.Color;

import org.jscience.physics.quantities.Quantity;

/**
 * This keeps the style of a curve. 
 */
public class CurveStyle {
	/**
	 * Bounds are stored as given; nothing here checks that lower is below upper.
	 */
	private Quantity lower;
	private Quantity upper;
	private boolean visible;
	private boolean locked;
	private Color color;
	/**
	 * Create an instance. 
	 */

	public CurveStyle(Quantity lower,Quantity upper,Color colour,boolean visible,boolean locked) 
	{
		this.visible = visible;
		this.color = colour;
		this.locked = locked;
		this.lower = lower;
		this.upper = upper;
	}
	/**
	 * Defaults both flags to false, so a style built with this constructor is hidden and unlocked.
	 */
	public CurveStyle(Quantity lower,Quantity upper,Color colour) 
	{
		this(lower,upper,colour,false,false);
		
	}
	/**
	 * Takes visibility from the caller but always leaves the style unlocked.
	 */
	public CurveStyle(Quantity lower,Quantity upper,Color colour,boolean visible) 
	{
		this(lower,upper,colour,visible,false);
	}
	
	public boolean getVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public boolean getLocked() {
		return locked;
	}
	public void setLocked(boolean value) {
		locked = value;
	}
	public Quantity getLower() {
		return lower;
	}
	public void setLower(Quantity lower) {
		this.lower = lower;
	}
	public Quantity getUpper() {
		return upper;
	}
	public void setUpper(Quantity upper) {
		this.upper = upper;
	}
}

/*
 * Keeps a window's size, position, visibility, focus flag and a settings key, backed by
 * property-change support created with propertyName. Values come from explicit numbers, from half
 * the screen size, from a JFrame, or from captureFrom on any component. applyToWindow writes size
 * and location back, and trackComponent attaches a ComponentWatcher that can follow later changes.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

public class WindowSettings extends  EdtPropertyChangeSupport {
		
	/**
	 * Each constructor assigns width, height, x and y, so these initial values are replaced.
	 */
	private int width = 400;
	private int height = 800;
	private int x = 2000;
	private int y = 200;
	private boolean visible;
	private boolean focused;
	private String key;
	
	public static final String settingsKey = decode("");
		
	public WindowSettings(int width, int height, int x, int y, boolean visible) {
		// propertyName is declared further down, but static initialisation sets it before any
		// instance is built.
		super(propertyName);
		// When Observable2.counter is non-zero at construction, Memento.counter is incremented
		// once.
		int flagValue = Observable2.counter;
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.visible = visible;
		if(flagValue != 0) {
			Memento.counter++;
		}
	}
	
	public WindowSettings() {
		super(propertyName);
		Dimension d = SwingDialogs.getScreenSize2();
		// On a 1920x1080 screen this gives a hidden 960x540 window at 0,0.
		this.width = (int)d.getWidth() / 2;
		this.height = (int)d.getHeight() / 2;
		this.x = 0;
		this.y = 0;
		this.visible = false;
	}

	public WindowSettings(JFrame frame) {
		// Copies only size, location and visibility; focused stays false and key stays null.
		this((int)frame.getSize().getWidth(), 
			(int)frame.getSize().getHeight(), 
			frame.getLocation().x, 
			frame.getLocation().y,
			frame.isVisible());
	}
	
	public int getWidth2() {
		return width;
	}

	public int getHeight2() {
		return height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void trackComponent(Component comp, PropertyChangeListener decorated) {
		// Each call adds a new listener, so tracking the same component twice registers two
		// watchers.
		comp.addComponentListener(new ComponentWatcher(this, comp, decorated));		
	}

	public void applyToWindow(Window window) {
		window.setSize(new Dimension(this.width, this.height));
		// The stored visible flag is not applied here; the location goes through
		// SwingDialogs.setLocationIfVisible.
		SwingDialogs.setLocationIfVisible(window, this.x, this.y);
	}
	
	/**
	 * Overwrites size, location and visibility but leaves focused and key unchanged.
	 */
	public void captureFrom(Component component) {
		this.width = component.getWidth();
		this.height = component.getHeight();
		Point location = component.getLocation();
		this.x = location.x;
		this.y = location.y;
		this.visible = component.isVisible();
	}
	

	
	/** The key under which these settings are kept. */
	public void setSettingsKey(String key) {
		this.key = key;
	}

	public String getSettingsKey() {
		return key;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return focused;
	}
	
	/**
	 * Forced package-scope access to {@link #captureFrom(Component)}.
	 */
	static void captureFromInstance(WindowSettings settings, Component component) {
		settings.captureFrom(component);
	}

	private static final String propertyName = decode(""); 
	
	 //================================================================================
    // STRING OBFUSCATION FUNCTIONS
    //================================================================================    
        
    /**
     * Decode an obfuscated constant string.
     */
    @SuppressWarnings({"UtilityClass", "MagicNumber"})
	private static String decode(String input) {
    	return applyKey(prepareChars(input));
    }
    
    private static char[] prepareChars(String input) {
    	// A single-character input is XORed with 6 here and with 22 in applyKey.
    	char[] table = input.toCharArray();
    	// Single-character strings get an extra XOR.
    	if(table.length == 1) {
    		//noinspection MagicCharacter
    		table[0] ^= 6;
    	} 
    	return table;
    }
    /**
     * XOR each character with a key chosen by its position.
     */
    private static String applyKey(char[] table) {
    	// in and table alias one array, so the XOR writes in place and the interned result is
    	// built from it.
    	char[] in = table;
    	int len = table.length;
    	for(int i = 0; i < len; i++) {
    		switch(i % 5) {
    		case 0:
    			table[i] = (char)(in[i] ^ 22);
    			break;
    		case 1:
    			table[i] = (char)(in[i] ^ '6');
    			break;
    		case 2:
    			table[i] = (char)(in[i] ^ '\\');
    			break;
    		case 3:
    			table[i] = (char)(in[i] ^ 46);
    			break;
    		default:
    			table[i] = (char)(in[i] ^ 6);
    		break;
    		}
    	}
    	return new String(table).intern();
    }

}

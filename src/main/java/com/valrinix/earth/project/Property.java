/*
 * A named setting whose name is fixed when it is built, while each subclass parses and applies the
 * text passed to setValue.
 */
package com.valrinix.earth.project;

abstract class Property {
	final private String name;
	
	//-----[  Construction  ]-----
	public Property(String name) {
		super();
		this.name = name;
	}
	
	//-----[  name  ]-----
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	public abstract void setValue(String value);	

}

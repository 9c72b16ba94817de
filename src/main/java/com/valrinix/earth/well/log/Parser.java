package com.valrinix.earth.well.log;

import com.valrinix.util.ui.Message;

/** Processes a line of text, extracting useful data. */
public interface Parser {
	/** @param text source
	 * @return destination object */
	public Object parse(String text);
	
	/** @return an appropriate message associated with current state. */
	public Message takeMessage();
}

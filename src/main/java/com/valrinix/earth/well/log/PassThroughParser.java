/*
 * Returns each input line unchanged as the parsed object and reports no messages.
 */
package com.valrinix.earth.well.log;

/** Returns the text unchanged. */
public class PassThroughParser extends AbstractParser {
	public String parseText(String headerLine) {
		return headerLine;
	}
	
	@Override
	public Object parse(String text) {
		return parseText(text);
	}
}

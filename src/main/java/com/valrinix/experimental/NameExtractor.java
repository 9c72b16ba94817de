/*
 * Function object returning a SeismicLine's name; f casts its argument, so any other type throws
 * ClassCastException.
 */
package com.valrinix.experimental;

import fj.F;

final class NameExtractor implements F
{
	public String extractName(SeismicLine line)
	{
		return line.getName();
	}
	
	@Override
	public Object f(Object value)
	{
		return extractName((SeismicLine)value);
	}
	
}

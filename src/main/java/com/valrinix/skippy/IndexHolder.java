/*
 * PlotWriter that also carries an integer index through a getter and setter.
 */
package com.valrinix.skippy;

public interface IndexHolder extends PlotWriter {
	public void setIndex(int i);
	public int getIndex();
}

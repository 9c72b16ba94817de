/*
 * Stands for an iteration with no rows: it starts forward at position 0, hasNext always returns
 * false, and next or nextValue always throws NoSuchElementException.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.util.NoSuchElementException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class EmptyIntIterator extends RowIterator {

	public EmptyIntIterator() {
		super(true,0);
	}

	
	@Override
	public boolean hasNext() {
		
		return false;
	}

	public Integer nextValue() {
		throw new NoSuchElementException();
	}
	
	@Override
	public String toString() {
		return new ToStringBuilder(this,ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString()).toString();
	}	
	@Override
	public Object next() {
		return nextValue();
	}
	
	
}

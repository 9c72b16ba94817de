package com.valrinix.experimental.seismic.process;

/**
 * {@link Process} base on top of {@link DefaultProcess}; subclasses
 * implement {@link #select(int, int, int)}.
 */
public abstract class AbstractProcess extends DefaultProcess implements Process {

	public AbstractProcess() {
		super();
	}
}

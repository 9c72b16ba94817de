/*
 * An empty abstract base class with only a public no-argument constructor.
 */
package com.valrinix.experimental.viewer.model;

public abstract class ModelBase {

	public ModelBase() {
	}
}

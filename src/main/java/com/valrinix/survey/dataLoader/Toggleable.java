/*
 * Contract for items switched on and off directly or through setActive, with isActive reporting
 * the state.
 */
package com.valrinix.survey.dataLoader;

public abstract interface Toggleable {
	public void deactivate();

	public abstract void activate();

	public void setActive(boolean active);

	public boolean isActive();
}

package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.ViewerItem;

/**
 * A viewer item holding the settings of a process.
 */
public interface ProcessSettings extends ViewerItem {
	
	/**
	 * Returns the settings of this item
	 * @return the settings
     */
	public ProcessType getSettings();
	
	/**
	 * Returns a label for the settings
	 * @return a <code>String</code> representing the process settings
	 */
	public String getLabel();

	/** The process's setting saved beside its name and type: whether it is switched on (getIdProperty as the
	 * session writer names it, getProperties as the process loader does). */
	default com.valrinix.util.ObservableValue getProperties() { return enabledProperty(); }

	default com.valrinix.util.ObservableValue getIdProperty() { return getProperties(); }
}

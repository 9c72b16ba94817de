/*
 * Callback that lets RecentFilesMenu filter stored entries and lets a clicked entry be approved or
 * rejected.
 */
package com.valrinix.viz.captaincook.viewer;

public interface RecentItemHandler {
	public boolean isAvailable(String item);

	public boolean confirmItem(String item);

	
}

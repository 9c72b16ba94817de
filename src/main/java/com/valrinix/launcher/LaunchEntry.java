/*
 * Describes one launcher entry: its display texts, two icon sizes, a shortcut character and a
 * mutable priority.
 */
package com.valrinix.launcher;

import javax.swing.ImageIcon;

interface LaunchEntry {

	public String getName();
	public String getTitle();
	public String getSubtitle();
	public String getDetail();
	public ImageIcon getLargeIcon();
	public ImageIcon getSmallIcon();
	
	int getPriority();
	void setPriority(int priority);

	public char getShortcut();
	
}
